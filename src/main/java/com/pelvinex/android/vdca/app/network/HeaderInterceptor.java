package com.pelvinex.android.vdca.app.network;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.IOException;
import java.lang.reflect.Method;

import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.EnvConfig;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * This interceptor will add headers to outgoing network requests.
 */
public final class HeaderInterceptor implements Interceptor {
    public static byte[] initBytes = null;
    public static int initKey;
    private static boolean useSimpleDecode;
    private static boolean useDirectDecode;
    private static char[] charTable;
    private static int seedValue;
    private static int[] intTable;
    private static int rotationA;
    private static int rotationB;
    private static int stateA;
    private static int stateB;
    /**
     * The Android Channel value.
     */
    public static final String ANDROID_CHNL;
    /**
     * The header value used for the application context type {@code application/json}.
     */
    public static final String VALUE_HEADER_APPLICATION_JSON;
    /**
     * The header key used for the authorization token.
     */
    public static final String KEY_HEADER_AUTHORIZATION;
    /**
     * The header key used for the application version.
     */
    public static final String KEY_HEADER_VERSION;
    /**
     * The header key used for the channel.
     */
    public static final String KEY_HEADER_CHNL;
    /**
     * The header used for the correlation id.
     */
    public static final String KEY_HEADER_CORRELATION_ID;
    /**
     * The header used for the access token.
     */
    public static final String KEY_HEADER_ACCESS_TOKEN;
    /**
     * The header used for the device finger print session id.
     */
    public static final String KEY_HEADER_DFP_SESSION_ID;
    /**
     * The header key used for the content type.
     */
    public static final String KEY_HEADER_CONTENT_TYPE;
    /**
     * The header key used for the accepted content type.
     */
    public static final String KEY_HEADER_ACCEPT;

    static {
        loadInitBytes();
        rotationA = 0;
        int one = 1;
        rotationB = 1;
        stateA = 0;
        stateB = 1;
        loadTables();
        int[] channelData = {};
        double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int channelLength = (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1) + 7;
        Object[] channelOut = new Object[1];
        cipherDecode(channelData, channelLength, channelOut);
        ANDROID_CHNL = ((String) channelOut[0]).intern();
        int[] jsonData = {};
        int jsonLength = 16 - (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] jsonOut = new Object[1];
        cipherDecode(jsonData, jsonLength, jsonOut);
        VALUE_HEADER_APPLICATION_JSON = ((String) jsonOut[0]).intern();
        int[] authorizationData = {};
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        int authorizationLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 12;
        Object[] authorizationOut = new Object[1];
        cipherDecode(authorizationData, authorizationLength, authorizationOut);
        KEY_HEADER_AUTHORIZATION = ((String) authorizationOut[0]).intern();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int versionOffset = 128 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        Object[] versionOut = new Object[1];
        tableDecode("", null,
                null, versionOffset, versionOut);
        KEY_HEADER_VERSION = ((String) versionOut[0]).intern();
        int[] channelKeyData = {};
        int channelKeyLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 6;
        Object[] channelKeyOut = new Object[1];
        cipherDecode(channelKeyData, channelKeyLength, channelKeyOut);
        KEY_HEADER_CHNL = ((String) channelKeyOut[0]).intern();
        int correlationOffset = 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        Object[] correlationOut = new Object[1];
        tableDecode("", null,
                null, correlationOffset, correlationOut);
        KEY_HEADER_CORRELATION_ID = ((String) correlationOut[0]).intern();
        int[] accessTokenData = {};
        int accessTokenLength = TextUtils.indexOf("", '0') + 13;
        Object[] accessTokenOut = new Object[1];
        cipherDecode(accessTokenData, accessTokenLength, accessTokenOut);
        KEY_HEADER_ACCESS_TOKEN = ((String) accessTokenOut[0]).intern();
        int dfpOffset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127;
        Object[] dfpOut = new Object[1];
        tableDecode("", null, null, dfpOffset, dfpOut);
        KEY_HEADER_DFP_SESSION_ID = ((String) dfpOut[0]).intern();
        int contentTypeOffset = 127 - View.MeasureSpec.getMode(0);
        Object[] contentTypeOut = new Object[1];
        tableDecode("", null, null, contentTypeOffset, contentTypeOut);
        KEY_HEADER_CONTENT_TYPE = ((String) contentTypeOut[0]).intern();
        int[] acceptData = {};
        int acceptLength = (ViewConfiguration.getScrollBarSize() >> 8) + 6;
        Object[] acceptOut = new Object[1];
        cipherDecode(acceptData, acceptLength, acceptOut);
        KEY_HEADER_ACCEPT = ((String) acceptOut[0]).intern();
        int counter = stateA + 53;
        stateB = counter % 128;
        if ((counter % 2 != 0 ? 0 : one) != 0) {
            int unused = 6 / 0;
        }
    }

    /**
     * Adds the common headers to the request, plus the channel and version headers when the
     * request does not already carry them.
     *
     * @param chain the {@link okhttp3.Interceptor.Chain}
     * @return the response from the chain containing {@link Response}.
     * @throws IOException throws IOException
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        int counter = stateA + 49;
        stateB = counter % 128;
        int parity = counter % 2;
        AppContainer container = AppContainer.getInstance();
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        int[] firstKeyData = {};
        int zero = 0;
        int firstKeyLength = View.resolveSizeAndState(0, 0, 0) + 6;
        Object[] firstKeyOut = new Object[1];
        cipherDecode(firstKeyData, firstKeyLength, firstKeyOut);
        String firstKey = ((String) firstKeyOut[0]).intern();
        int[] firstValueData = {};
        int firstValueLength = 7 - View.combineMeasuredStates(0, 0);
        Object[] firstValueOut = new Object[1];
        cipherDecode(firstValueData, firstValueLength, firstValueOut);
        addHeaderIfChanged(builder, firstKey, ((String) firstValueOut[0]).intern());
        int versionKeyOffset = TextUtils.indexOf("", "") + 127;
        Object[] versionKeyOut = new Object[1];
        tableDecode("", null,
                null, versionKeyOffset, versionKeyOut);
        addHeaderIfChanged(builder, ((String) versionKeyOut[0]).intern(), EnvConfig.internalAppVersion);
        int tokenKeyOffset = 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        Object[] tokenKeyOut = new Object[1];
        tableDecode("", null,
                null, tokenKeyOffset, tokenKeyOut);
        addHeaderIfChanged(builder, ((String) tokenKeyOut[0]).intern(), container.getSession().getAccessToken());
        double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int deviceKeyOffset = (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1) + 127;
        Object[] deviceKeyOut = new Object[1];
        tableDecode("", null, null, deviceKeyOffset, deviceKeyOut);
        addHeaderIfChanged(builder, ((String) deviceKeyOut[0]).intern(), container.getSession().getDeviceId());
        Headers headers = request.headers();
        int[] channelHeaderData = {};
        int channelHeaderLength = 6 - Color.argb(0, 0, 0, 0);
        Object[] channelHeaderOut = new Object[1];
        cipherDecode(channelHeaderData, channelHeaderLength, channelHeaderOut);
        if ((headers.get(((String) channelHeaderOut[0]).intern()) == null ? 61 : 60) == 61) {
            addChannelHeader(builder);
            int channelCounter = stateA + 53;
            stateB = channelCounter % 128;
            int channelParity = channelCounter % 2;
        }
        int versionHeaderOffset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 127;
        Object[] versionHeaderOut = new Object[1];
        tableDecode("", null, null, versionHeaderOffset, versionHeaderOut);
        if ((headers.get(((String) versionHeaderOut[0]).intern()) == null ? 1 : zero) == 1) {
            int versionCounter = stateA + 91;
            stateB = versionCounter % 128;
            int versionParity = versionCounter % 2;
            addVersionHeader(builder);
        }
        Response response = chain.proceed(builder.build());
        int responseCounter = stateB + 63;
        stateA = responseCounter % 128;
        if (responseCounter % 2 != 0) {
            throw null;
        }
        return response;
    }

    /**
     * AddChannel Header
     *
     * @param builder The builder type {@link Request.Builder}
     */
    protected void addChannelHeader(Request.Builder builder) {
        int counter = stateA + 35;
        stateB = counter % 128;
        String key;
        Object value;
        if ((counter % 2 == 0 ? 67 : 4) != 67) {
            int[] keyData = {};
            long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            int keyLength = 5 - (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1);
            Object[] keyOut = new Object[1];
            cipherDecode(keyData, keyLength, keyOut);
            key = ((String) keyOut[0]).intern();
            int[] valueData = {};
            int valueLength = View.resolveSizeAndState(0, 0, 0) + 16;
            Object[] valueOut = new Object[1];
            cipherDecode(valueData, valueLength, valueOut);
            value = valueOut[0];
        } else {
            int[] keyData = {};
            long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            int keyLength = 3 / (childPosition < 1L ? -1 : childPosition == 1L ? 0 : 1);
            Object[] keyOut = new Object[1];
            cipherDecode(keyData, keyLength, keyOut);
            key = ((String) keyOut[0]).intern();
            int[] valueData = {};
            int valueLength = 24 % View.resolveSizeAndState(0, 0, 0);
            Object[] valueOut = new Object[1];
            cipherDecode(valueData, valueLength, valueOut);
            value = valueOut[0];
        }
        addHeaderIfChanged(builder, key, ((String) value).intern());
    }

    /**
     * This method adds the version header to the request builder.
     *
     * @param builder {@link Request.Builder}
     */
    protected void addVersionHeader(Request.Builder builder) {
        int counter = stateB + 25;
        stateA = counter % 128;
        String key;
        Object value;
        if ((counter % 2 != 0 ? 1 : 0) != 0) {
            int keyOffset = (byte) KeyEvent.getModifierMetaStateMask() + 79;
            Object[] keyOut = new Object[1];
            tableDecode("", null, null, keyOffset, keyOut);
            key = ((String) keyOut[0]).intern();
            int[] valueData = {};
            int valueLength = 71 % TextUtils.lastIndexOf("", '\u0004');
            Object[] valueOut = new Object[1];
            cipherDecode(valueData, valueLength, valueOut);
            value = valueOut[0];
        } else {
            int keyOffset = 126 - (byte) KeyEvent.getModifierMetaStateMask();
            Object[] keyOut = new Object[1];
            tableDecode("", null, null, keyOffset, keyOut);
            key = ((String) keyOut[0]).intern();
            int[] valueData = {};
            int valueLength = TextUtils.lastIndexOf("", '0') + 17;
            Object[] valueOut = new Object[1];
            cipherDecode(valueData, valueLength, valueOut);
            value = valueOut[0];
        }
        addHeaderIfChanged(builder, key, ((String) value).intern());
        int doneCounter = stateA + 57;
        stateB = doneCounter % 128;
        int doneParity = doneCounter % 2;
    }

    /**
     * This method adds a request header unless the value is empty or matches the reserved
     * value that must not be sent.
     *
     * @param builder {@link Request.Builder}
     * @param key     {@link String}
     * @param value   {@link String}
     */
    void addHeaderIfChanged(Request.Builder builder, String key, String value) {
        if ((!TextUtils.isEmpty(value) ? 1 : 0) == 1) {
            int counter = stateB + 43;
            stateA = counter % 128;
            int parity = counter % 2;
            int[] reservedData = {};
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int reservedLength = 10 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            Object[] reservedOut = new Object[1];
            cipherDecode(reservedData, reservedLength, reservedOut);
            if (!((String) reservedOut[0]).intern().equalsIgnoreCase(value)) {
                int addCounter = stateB + 11;
                stateA = addCounter % 128;
                int marker = addCounter % 2 != 0 ? 55 : 25;
                builder.addHeader(key, value);
                if (marker != 25) {
                    ((Object) null).hashCode();
                    throw null;
                }
                int doneCounter = stateB + 83;
                stateA = doneCounter % 128;
                int doneParity = doneCounter % 2;
            }
        }
    }

    /**
     * Decodes the given block data with the key schedule and stores a string of the given
     * length in {@code out[0]}.
     */
    private static void cipherDecode(int[] data, int outputLength, Object[] out) {
        try {
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            char[] result = new char[data.length * 2];
            int[] keys = HeaderInterceptor.intTable;
            if ((keys != null ? 17 : 4) != 4) {
                int counter = rotationB + 45;
                rotationA = counter % 128;
                int parity = counter % 2;
                int keyCount = keys.length;
                int[] decodedKeys = new int[keyCount];
                int index = 0;
                while (true) {
                    if ((index < keyCount ? 23 : 98) != 23) {
                        keys = decodedKeys;
                        break;
                    }
                    int key = keys[index];
                    int intValue;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass((ViewConfiguration.getScrollDefaultDelay()
                                    >> 16) + 36, (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1534,
                                    (char) (-1 - MotionEvent.axisFromString("")));
                            byte zero = (byte) 0;
                            Object[] nameOut = new Object[1];
                            decodeMethodName(zero, (byte) (zero | 9), zero, nameOut);
                            method = type.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    decodedKeys[index] = intValue;
                    index++;
                }
            }
            int keyCount = keys.length;
            int[] schedule = new int[keyCount];
            int[] tableKeys = HeaderInterceptor.intTable;
            if (tableKeys != null) {
                int counter = rotationA + 63;
                rotationB = counter % 128;
                int tableKeyCount;
                int[] decodedTableKeys;
                int start;
                if ((counter % 2 == 0 ? 0 : 1) != 0) {
                    tableKeyCount = tableKeys.length;
                    decodedTableKeys = new int[tableKeyCount];
                    start = 0;
                } else {
                    tableKeyCount = tableKeys.length;
                    decodedTableKeys = new int[tableKeyCount];
                    start = 1;
                }
                for (; start < tableKeyCount; start++) {
                    int loopCounter = rotationB + 85;
                    rotationA = loopCounter % 128;
                    int loopParity = loopCounter % 2;
                    int key = tableKeys[start];
                    int intValue;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            int classKey = 35 - TextUtils.indexOf("", '0', 0, 0);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class type = (Class) ReflectionCache.resolveClass(classKey,
                                    1535 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                    (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                    - 1));
                            byte zero = (byte) 0;
                            Object[] nameOut = new Object[1];
                            decodeMethodName(zero, (byte) (zero | 9), zero, nameOut);
                            method = type.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    decodedTableKeys[start] = intValue;
                }
                tableKeys = decodedTableKeys;
            }
            System.arraycopy(tableKeys, 0, schedule, 0, keyCount);
            cipher.index = 0;
            while ((cipher.index < data.length ? 65 : 55) != 55) {
                block[0] = (char) (data[cipher.index] >> 16);
                block[1] = (char) data[cipher.index];
                block[2] = (char) (data[cipher.index + 1] >> 16);
                block[3] = (char) data[cipher.index + 1];
                cipher.left = (block[0] << 16) + block[1];
                cipher.right = (block[2] << 16) + block[3];
                BlockCipher.schedule(schedule);
                int roundCounter = rotationA + 29;
                rotationB = roundCounter % 128;
                int roundParity = roundCounter % 2;
                for (int round = 0; round < 16; round++) {
                    cipher.left ^= schedule[round];
                    int mixed = BlockCipher.mix(cipher.left);
                    int intValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = cipher;
                        args[2] = cipher;
                        args[1] = mixed;
                        args[0] = cipher;
                        Object method = ReflectionCache.methodCache.get(1896977270);
                        if (method == null) {
                            int classKey = Drawable.resolveOpacity(0, 0) + 35;
                            float maxVolume = AudioTrack.getMaxVolume();
                            long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                            Class type = (Class) ReflectionCache.resolveClass(classKey,
                                    (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1008,
                                    (char) (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1));
                            byte zero = (byte) 0;
                            byte five = (byte) (zero + 5);
                            Object[] nameOut = new Object[1];
                            decodeMethodName(zero, five, (byte) (five - 5), nameOut);
                            method = type.getMethod((String) nameOut[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(1896977270, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    cipher.left = cipher.right;
                    cipher.right = intValue;
                }
                int swap = cipher.left;
                cipher.left = cipher.right;
                cipher.right = swap;
                cipher.right ^= schedule[16];
                cipher.left ^= schedule[17];
                int finalLeft = cipher.left;
                int finalRight = cipher.right;
                block[0] = (char) (cipher.left >>> 16);
                block[1] = (char) cipher.left;
                block[2] = (char) (cipher.right >>> 16);
                block[3] = (char) cipher.right;
                BlockCipher.schedule(schedule);
                result[cipher.index * 2] = block[0];
                result[cipher.index * 2 + 1] = block[1];
                result[cipher.index * 2 + 2] = block[2];
                result[cipher.index * 2 + 3] = block[3];
                try {
                    Object[] args = {cipher, cipher};
                    Object method = ReflectionCache.methodCache.get(-2086988084);
                    if (method == null) {
                        int classKey = 35 - (android.os.Process.myTid() >> 22);
                        int classIndex = Drawable.resolveOpacity(0, 0) + 1219;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class type = (Class) ReflectionCache.resolveClass(classKey, classIndex,
                                (char) (17293 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)));
                        byte zero = (byte) 0;
                        byte sameZero = (byte) zero;
                        Object[] nameOut = new Object[1];
                        decodeMethodName(zero, sameZero, (byte) sameZero, nameOut);
                        method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-2086988084, method);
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
            out[0] = new String(result, 0, outputLength);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Decodes the given source through the character table and stores the string in
     * {@code out[0]}.
     */
    private static void tableDecode(String byteSource, int[] intSource, String charSource, int offset, Object[] out) {
        if ("".equals(byteSource)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object byteSourceObject = byteSource;
            int counter = rotationA + 89;
            rotationB = counter % 128;
            Object charsObject;
            if (counter % 2 == 0) {
                int unused = 1 / 0;
                if ((charSource != null ? 66 : 53) != 66) {
                    charsObject = charSource;
                } else {
                    charsObject = charSource.toCharArray();
                }
            } else if (charSource == null) {
                charsObject = charSource;
            } else {
                charsObject = charSource.toCharArray();
            }
            char[] chars = (char[]) charsObject;
            byte[] bytes = (byte[]) (byteSource != null ? byteSource.getBytes("") : byteSourceObject);
            DecodeState state = new DecodeState();
            char[] table = HeaderInterceptor.charTable;
            if (table != null) {
                int tableCounter = rotationB + 15;
                rotationA = tableCounter % 128;
                int tableLength;
                char[] decodedTable;
                if (tableCounter % 2 != 0) {
                    tableLength = table.length;
                    decodedTable = new char[tableLength];
                } else {
                    tableLength = table.length;
                    decodedTable = new char[tableLength];
                }
                int index = 0;
                while (true) {
                    if ((index < tableLength ? 1 : 0) != 1) {
                        table = decodedTable;
                        break;
                    }
                    char entry = table[index];
                    char charValue;
                    try {
                        Object[] args = {(int) entry};
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass(35 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    1570 - KeyEvent.normalizeMetaState(0),
                                    (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1));
                            byte zero = (byte) 0;
                            Object[] nameOut = new Object[1];
                            decodeMethodName(zero, (byte) (zero | 0x28), zero, nameOut);
                            method = type.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    decodedTable[index] = charValue;
                    index++;
                }
            }
            int seed = HeaderInterceptor.seedValue;
            int key;
            try {
                Object[] args = {seed};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    method = ((Class) ReflectionCache.resolveClass((ViewConfiguration.getTouchSlop() >> 8) + 34,
                            (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1783,
                            (char) (KeyEvent.getMaxKeyCode() >> 16))).getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                key = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            if (useDirectDecode) {
                state.count = bytes.length;
                char[] result = new char[state.count];
                state.position = 0;
                int directCounter = rotationA + 51;
                rotationB = directCounter % 128;
                int directParity = directCounter % 2;
                while (state.position < state.count) {
                    result[state.position] = (char) (table[bytes[state.count - 1 - state.position] + offset] - key);
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            float pointLength = PointF.length(0.0F, 0.0F);
                            method = ((Class) ReflectionCache.resolveClass((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)
                                    + 35, (android.os.Process.myPid() >> 22) + 1852,
                                    (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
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
                out[0] = new String(result);
                return;
            }
            if (useSimpleDecode) {
                state.count = chars.length;
                char[] result = new char[state.count];
                state.position = 0;
                while (state.position < state.count) {
                    int simpleCounter = rotationB + 23;
                    rotationA = simpleCounter % 128;
                    int simpleParity = simpleCounter % 2;
                    result[state.position] = (char) (table[chars[state.count - 1 - state.position] - offset] - key);
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            method = ((Class) ReflectionCache.resolveClass(35
                                    - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    Color.rgb(0, 0, 0) + 16779068, (char) (Color.rgb(0, 0, 0) + 16777216)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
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
                out[0] = new String(result);
                return;
            }
            state.count = intSource.length;
            char[] result = new char[state.count];
            state.position = 0;
            while (state.position < state.count) {
                result[state.position] = (char) (table[intSource[state.count - 1 - state.position] - offset] - key);
                state.position++;
            }
            out[0] = new String(result);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Sets up the decoding tables and flags.
     */
    static void loadTables() {
        intTable = new int[]{};
        useDirectDecode = true;
        useSimpleDecode = true;
        seedValue = 904479348;
        charTable = new char[]{};
    }

    /**
     * Sets up the bytes used to build reflective method names.
     */
    static void loadInitBytes() {
        initBytes = new byte[]{};
        initKey = 67;
    }

    /**
     * Builds a reflective method name from {@link #initBytes} and stores it in {@code out[0]}.
     */
    private static void decodeMethodName(short count, int offset, byte start, Object[] out) {
        int value = 111 - offset;
        byte[] source = initBytes;
        int size = count * 4 + 1;
        int position = start * 2 + 4;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int index;
        if (source == null) {
            value += position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            int next = index + 1;
            if (index == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = source[position];
            position++;
            value = delta + value;
            index = next;
        }
    }

    /**
     * Sneaky throw
     *
     * @param throwable the {@link Throwable}
     * @return returns a {@link RuntimeException}
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable)
            throws T {
        throw (T) throwable;
    }
}
