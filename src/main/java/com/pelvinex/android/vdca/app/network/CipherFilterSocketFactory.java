/*
 * Wraps a platform SSLSocketFactory so that each SSL socket it hands out is limited to one
 * protocol and to a static list of cipher suites. That list is narrowed once against what the
 * platform's sockets enable. The constructor builds an SSLContext for a protocol whose name is
 * produced at run time by decodeString, as are the log tags and the list entries, some of which
 * come from decodeStringWithTable. Each createSocket overload delegates to the wrapped factory and
 * passes the result through wrapSocket, which calls filterCipherSuites before setting protocols
 * and suites. The decode helpers share static keys, a character table and counters, and resolve
 * their per-character transforms by reflection through a cached method lookup, so the static
 * initialiser must set those keys before it decodes anything.
 */
package com.pelvinex.android.vdca.app.network;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.cipher.ShiftDecodeState;
import com.pelvinex.android.vdca.app.c.TableDecodeState;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Being an SSLSocketFactory subclass, it can be handed to any API that accepts one; all socket
 * creation and both cipher suite queries go through the wrapped factory in mSSLSocketFactory.
 */
public class CipherFilterSocketFactory extends SSLSocketFactory {

    /**
     * Factory from the SSLContext built in the constructor; it is assigned only when context
     * lookup and init both succeed, so it stays null if a GeneralSecurityException was caught.
     */
    private SSLSocketFactory mSSLSocketFactory;
    /**
     * Per-instance flag so filterCipherSuites narrows the list only on the first SSL socket this
     * instance wraps; because the list is static, a new instance intersects it again with its own
     * first socket's enabled suites, and the list can only shrink.
     */
    private boolean isCiphersFiltered = false;
    private static final String TLS_V_1_2;
    private static final String TAG;

    /**
     * Ordered list shared by all instances and filled by the static initialiser; retainAll in
     * filterCipherSuites removes entries in place and keeps the rest in their original order,
     * which is also the order passed to setEnabledCipherSuites.
     */
    private static ArrayList<String> VISA_WHITE_LISTED_CIPHER_SUITE_LIST = new ArrayList<String>();

    /**
     * Byte deltas read by decodeBytes; that method never indexes this array when count is zero,
     * and every call in this class passes zero.
     */
    public static byte[] stringTable;
    public static int stringTableSeed;

    /**
     * Set by initKeys: keyA is passed with each character in decodeString, keyB is turned into
     * intValue in decodeStringWithTable, the two flags choose that method's input source, and
     * charTable is the lookup table it transforms first.
     */
    private static boolean forwardEnabled;
    private static int keyA;
    private static int keyB;
    private static boolean reverseEnabled;
    private static char[] charTable;

    /**
     * Static counters updated as another counter plus a constant, modulo 128, throughout the
     * class, so from their non-negative starting values each stays within 0 to 127; they are
     * shared by all instances and threads.
     */
    private static int counterA;
    private static int counterB;
    private static int stepIndex;
    private static int stepIndexAlt;

    /**
     * Must run before any decodeBytes call, since that method reads stringTable; the static
     * initialiser calls it first.
     */
    static void initStringTable() {
        stringTable = new byte[]{};
        stringTableSeed = 222;
    }

    /**
     * Both flags end up true and nothing else in this class changes them, so decodeStringWithTable
     * always takes its byte-array path.
     */
    static void initKeys() {
        keyA = 324602446;
        forwardEnabled = true;
        reverseEnabled = true;
        keyB = 904479386;
        charTable = new char[]{};
    }

    static {
        // Order matters here: the table, counters and keys are all set before the first decode
        // call, because both decoders read them.
        initStringTable();
        counterA = 0;
        counterB = 1;
        stepIndex = 0;
        stepIndexAlt = 1;
        initKeys();

        int offset = 200 - Color.green(0);
        float length = PointF.length(0.0F, 0.0F);
        Object[] result = new Object[1];
        // Each decodeString call takes an offset added to every character, the output length, a
        // left rotation amount and a reverse flag; the decoded text comes back in the one-element
        // array.
        decodeString(offset, (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 7, -MotionEvent.axisFromString(""), false, "", result);
        TLS_V_1_2 = ((String) result[0]).intern();

        result = new Object[1];
        decodeString(227 - (KeyEvent.getMaxKeyCode() >> 16), 19 - ImageFormat.getBitsPerPixel(0), TextUtils.indexOf("", "", 0, 0) + 2, false, "", result);
        TAG = ((String) result[0]).intern();

        result = new Object[1];
        // The list entries come from both decoders: decodeStringWithTable works from the character
        // table and its last numeric argument, while decodeString uses offset, length, rotation
        // and reverse. Nine entries are added, in the order later passed to
        // setEnabledCipherSuites.
        decodeStringWithTable("", null, null, 127 - View.getDefaultSize(0, 0), result);
        VISA_WHITE_LISTED_CIPHER_SUITE_LIST.add(((String) result[0]).intern());

        result = new Object[1];
        decodeStringWithTable("", null, null, (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 127, result);
        VISA_WHITE_LISTED_CIPHER_SUITE_LIST.add(((String) result[0]).intern());

        result = new Object[1];
        decodeString(202 - (ViewConfiguration.getEdgeSlop() >> 16), View.MeasureSpec.makeMeasureSpec(0, 0) + 37, View.combineMeasuredStates(0, 0) + 14, false, "", result);
        VISA_WHITE_LISTED_CIPHER_SUITE_LIST.add(((String) result[0]).intern());

        result = new Object[1];
        decodeString(202 - TextUtils.getCapsMode("", 0, 0), 37 - (ViewConfiguration.getDoubleTapTimeout() >> 16), View.MeasureSpec.getMode(0) + 13, false, "", result);
        VISA_WHITE_LISTED_CIPHER_SUITE_LIST.add(((String) result[0]).intern());

        offset = 204 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int count = 34 - View.getDefaultSize(0, 0);
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        result = new Object[1];
        decodeString(offset, count, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 10, false, "", result);
        VISA_WHITE_LISTED_CIPHER_SUITE_LIST.add(((String) result[0]).intern());

        offset = 204 - (KeyEvent.getMaxKeyCode() >> 16);
        count = 28 - View.resolveSize(0, 0);
        float complexToFloat = TypedValue.complexToFloat(0);
        result = new Object[1];
        // This is the only list entry decoded with the reverse flag set, so its characters are
        // flipped after rotation.
        decodeString(offset, count, 13 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), true, "", result);
        VISA_WHITE_LISTED_CIPHER_SUITE_LIST.add(((String) result[0]).intern());

        result = new Object[1];
        decodeString(TextUtils.getTrimmedLength("") + 202, TextUtils.indexOf("", "", 0, 0) + 31, (ViewConfiguration.getWindowTouchSlop() >> 8) + 14, false, "", result);
        VISA_WHITE_LISTED_CIPHER_SUITE_LIST.add(((String) result[0]).intern());

        offset = 252 - AndroidCharacter.getMirror('0');
        float minVolume = AudioTrack.getMinVolume();
        result = new Object[1];
        decodeString(offset, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 34, (ViewConfiguration.getLongPressTimeout() >> 16) + 11, false, "", result);
        VISA_WHITE_LISTED_CIPHER_SUITE_LIST.add(((String) result[0]).intern());

        result = new Object[1];
        decodeStringWithTable("", null, null, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127, result);
        VISA_WHITE_LISTED_CIPHER_SUITE_LIST.add(((String) result[0]).intern());

        int step = stepIndexAlt + 37;
        stepIndex = step % 128;
        if (step % 2 != 0) {
            int trap = 4 / 0;
        }
    }

    /**
     * Builds a TLS socket factory; when isTrustManagers is set the context is
     * initialised with the trust managers from {@link #createTrustManagers()}.
     */
    public CipherFilterSocketFactory(boolean isTrustManagers) {
        try {
            Object[] result = new Object[1];
            decodeString((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 200, 7 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), 1 - (ViewConfiguration.getTouchSlop() >> 8), false, "", result);
            // getInstance throws NoSuchAlgorithmException, a GeneralSecurityException, if no
            // provider offers the decoded protocol, which sends control to the catch below.
            SSLContext sslContext = SSLContext.getInstance(((String) result[0]).intern());

            result = new Object[1];
            decodeString(227 - (ViewConfiguration.getDoubleTapTimeout() >> 16), (ViewConfiguration.getDoubleTapTimeout() >> 16) + 20, TextUtils.indexOf("", '0', 0) + 3, false, "", result);
            String logTag = ((String) result[0]).intern();
            result = new Object[1];
            decodeStringWithTable("", null, null, ExpandableListView.getPackedPositionGroup(0L) + 127, result);
            // Logs the context's protocol before init; the tag and message prefix are decoded
            // again on every construction rather than cached.
            DebugLog.printInfo(logTag, ((String) result[0]).intern() + sslContext.getProtocol());

            if (isTrustManagers) {
                // Uses the trust managers from createTrustManagers; null key managers let
                // SSLContext.init pick the provider's default, and the new SecureRandom supplies
                // randomness for handshakes.
                sslContext.init(null, createTrustManagers(), new SecureRandom());
                result = new Object[1];
                decodeString((android.os.Process.getThreadPriority(0) + 20 >> 6) + 227, ExpandableListView.getPackedPositionType(0L) + 20, 1 - TextUtils.indexOf("", '0', 0, 0), false, "", result);
                String infoTag = ((String) result[0]).intern();
                result = new Object[1];
                decodeString(223 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), (android.os.Process.myPid() >> 22) + 52, Color.red(0) + 21, false, "", result);
                DebugLog.printInfo(infoTag, ((String) result[0]).intern() + sslContext.getProtocol());
            } else {
                // Null for all three arguments makes SSLContext.init use the installed provider
                // defaults for key managers, trust managers and randomness.
                sslContext.init(null, null, null);
                result = new Object[1];
                decodeString(Color.blue(0) + 227, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 20, 2 - (ViewConfiguration.getEdgeSlop() >> 16), false, "", result);
                String infoTag = ((String) result[0]).intern();
                int offset = 226 - TextUtils.indexOf("", '0', 0, 0);
                float complexToFloat = TypedValue.complexToFloat(0);
                int count = 51 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                result = new Object[1];
                decodeString(offset, count, 24 - ExpandableListView.getPackedPositionType(0L), true, "", result);
                DebugLog.printInfo(infoTag, ((String) result[0]).intern() + sslContext.getProtocol());
            }
            // Reached only after getInstance and init both succeeded; every createSocket overload
            // reads this field.
            mSSLSocketFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int offset = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 226;
            Object[] result = new Object[1];
            decodeString(offset, 20 - View.MeasureSpec.getSize(0), 2 - (ViewConfiguration.getDoubleTapTimeout() >> 16), false, "", result);
            String errorTag = ((String) result[0]).intern();
            result = new Object[1];
            decodeStringWithTable("", null, null, 127 - TextUtils.getTrimmedLength(""), result);
            DebugLog.printDebug(errorTag, ((String) result[0]).intern() + e.getMessage());
        }
    }

    /**
     * Returns the platform's default trust managers.
     *
     * @return the TrustManagers
     */
    private TrustManager[] createTrustManagers() throws GeneralSecurityException {
        // Uses the platform's default algorithm; init with a null KeyStore loads the system's
        // default trusted certificates, so the result trusts the same roots as the platform
        // default.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        TrustManager[] managers = factory.getTrustManagers();
        int step = stepIndex + 67;
        stepIndexAlt = step % 128;
        int parity = step % 2;
        return managers;
    }

    /*
     * Return the list of available ciphers
     *
     * @see javax.net.ssl.SSLSocketFactory#getDefaultCipherSuites()
     */
    @Override
    public String[] getDefaultCipherSuites() {
        int step = stepIndex + 3;
        stepIndexAlt = step % 128;
        int parity = step % 2;
        // Reports the wrapped factory's defaults rather than the white list, so the result may
        // include suites that wrapSocket disables on each socket.
        String[] defaultCipherSuites = mSSLSocketFactory.getDefaultCipherSuites();
        int step2 = stepIndex + 51;
        stepIndexAlt = step2 % 128;
        if (step2 % 2 == 0) {
            throw null;
        }
        return defaultCipherSuites;
    }

    /**
     * Return the list of available ciphers.
     *
     * @see javax.net.ssl.SSLSocketFactory#getSupportedCipherSuites()
     */
    @Override
    public String[] getSupportedCipherSuites() {
        int step = stepIndexAlt + 91;
        stepIndex = step % 128;
        if (step % 2 != 0) {
            mSSLSocketFactory.getSupportedCipherSuites();
            ((Object) null).hashCode();
            throw null;
        }
        // Likewise delegates unchanged; the supported set is whatever the underlying provider
        // supports.
        String[] supportedCipherSuites = mSSLSocketFactory.getSupportedCipherSuites();
        int step2 = stepIndexAlt + 9;
        stepIndex = step2 % 128;
        if (step2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return supportedCipherSuites;
    }

    /*
     * @see
     * javax.net.ssl.SSLSocketFactory#createSocket(java.net.Socket,
     * java.lang.String, int, boolean)
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        int step = stepIndex + 87;
        stepIndexAlt = step % 128;
        if (step % 2 == 0) {
            wrapSocket(mSSLSocketFactory.createSocket(s, host, port, autoClose));
            ((Object) null).hashCode();
            throw null;
        }
        // Layered form over an existing socket s; autoClose, passed through, decides whether
        // closing the returned SSL socket also closes s.
        Socket socket = wrapSocket(mSSLSocketFactory.createSocket(s, host, port, autoClose));
        int step2 = stepIndex + 61;
        stepIndexAlt = step2 % 128;
        int parity = step2 % 2;
        return socket;
    }

    /*
     * @see javax.net.ssl.SSLSocketFactory#createSocket(java.lang.String, int)
     */
    @Override
    public Socket createSocket(String host, int port) throws IOException {
        int step = stepIndexAlt + 19;
        stepIndex = step % 128;
        Socket socket;
        if (step % 2 == 0) {
            socket = wrapSocket(mSSLSocketFactory.createSocket(host, port));
        } else {
            socket = wrapSocket(mSSLSocketFactory.createSocket(host, port));
            int trap = 10 / 0;
        }
        int step2 = stepIndex + 121;
        stepIndexAlt = step2 % 128;
        int parity = step2 % 2;
        return socket;
    }

    /*
     * @see
     * javax.net.ssl.SSLSocketFactory#createSocket(java.lang.String, int,
     * java.net.InetAddress, int)
     */
    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        int step = stepIndexAlt + 93;
        stepIndex = step % 128;
        int parity = step % 2;
        // The local address and port go straight to the wrapped factory, which binds to them
        // before connecting.
        Socket socket = wrapSocket(mSSLSocketFactory.createSocket(host, port, localHost, localPort));
        int step2 = stepIndexAlt + 121;
        stepIndex = step2 % 128;
        if (step2 % 2 == 0) {
            return socket;
        }
        int trap = 61 / 0;
        return socket;
    }

    /*
     * @see
     * javax.net.ssl.SSLSocketFactory#createSocket(java.net.InetAddress, int)
     */
    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        int step = stepIndexAlt + 97;
        stepIndex = step % 128;
        if (step % 2 != 0) {
            wrapSocket(mSSLSocketFactory.createSocket(host, port));
            ((Object) null).hashCode();
            throw null;
        }
        // Only the returned socket is restricted; the wrapped factory's own settings are not
        // changed.
        return wrapSocket(mSSLSocketFactory.createSocket(host, port));
    }

    /*
     * @see
     * javax.net.ssl.SSLSocketFactory#createSocket(java.net.InetAddress, int,
     * java.net.InetAddress, int)
     */
    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                               int localPort) throws IOException {
        int step = stepIndexAlt + 25;
        stepIndex = step % 128;
        if (step % 2 != 0) {
            wrapSocket(mSSLSocketFactory.createSocket(address, port, localAddress, localPort));
            ((Object) null).hashCode();
            throw null;
        }
        Socket socket = wrapSocket(mSSLSocketFactory.createSocket(address, port, localAddress, localPort));
        int step2 = stepIndexAlt + 45;
        stepIndex = step2 % 128;
        int parity = step2 % 2;
        return socket;
    }

    // Restricts an SSL socket to the decoded protocol and the white-listed cipher suites.
    private Socket wrapSocket(Socket socket) {
        int step = stepIndex + 57;
        stepIndexAlt = step % 128;
        int parity = step % 2;
        // Any non-SSL socket the wrapped factory returns passes through unchanged; only SSLSocket
        // instances get the protocol and suite limits.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // Filtering must come before setEnabledCipherSuites: the list is cut down to suites
            // this socket already enables, so the array handed to the socket holds no names it
            // rejects, as long as later sockets enable what the first one did.
            filterCipherSuites(sslSocket);
            int offset = 199 - android.os.Process.getGidForName("");
            int count = 6 - TextUtils.lastIndexOf("", '0', 0);
            int rotation = 1 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            String[] protocols = new String[1];
            Object[] result = new Object[1];
            decodeString(offset, count, rotation, false, "", result);
            protocols[0] = ((String) result[0]).intern();
            // Exactly one protocol is enabled, replacing whatever the socket enabled by default;
            // the name is decoded afresh on every wrap.
            sslSocket.setEnabledProtocols(protocols);
            ArrayList<String> cipherSuiteList = VISA_WHITE_LISTED_CIPHER_SUITE_LIST;
            // toArray makes a new array from the current shared list, so a later narrowing by
            // another instance does not change sockets already configured.
            sslSocket.setEnabledCipherSuites(cipherSuiteList.toArray(new String[cipherSuiteList.size()]));
        }
        int step2 = stepIndex + 51;
        stepIndexAlt = step2 % 128;
        int parity2 = step2 % 2;
        return socket;
    }

    private void filterCipherSuites(SSLSocket sslSocket) {
        int step = stepIndexAlt + 5;
        stepIndex = step % 128;
        int parity = step % 2;
        if (!isCiphersFiltered) {
            // Example: list [A, B, C], socket enables [B, C, D]; retainAll leaves [B, C]. If the
            // socket enables none of the entries, the list becomes empty for every instance from
            // then on.
            ArrayList<String> filterAvailableCipherList = new ArrayList<String>(Arrays.asList(sslSocket.getEnabledCipherSuites()));
            VISA_WHITE_LISTED_CIPHER_SUITE_LIST.retainAll(filterAvailableCipherList);
            // Set only after the narrowing, so if getEnabledCipherSuites throws, the flag stays
            // clear and the next wrap tries again.
            isCiphersFiltered = true;
            int step2 = stepIndexAlt + 111;
            stepIndex = step2 % 128;
            int parity2 = step2 % 2;
        }
    }

    // Decodes an obfuscated string (shift, rotate, optional reverse) and stores it in out[0].
    private static void decodeString(int orDefault, int key, int tableIdx, boolean test, String encoded, Object[] out) {
        if (encoded.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] encryptedString = encoded != null ? encoded.toCharArray() : null;
            ShiftDecodeState state = new ShiftDecodeState();
            // key is the output length; encoded must hold at least key characters, or indexing
            // throws and the exception leaves through rethrow below.
            char[] buf = new char[key];
            state.index = 0;
            while (state.index < key) {
                int step = counterA + 57;
                counterB = step % 128;
                int parity = step % 2;
                state.current = encryptedString[state.index];
                // Adds the offset to the encoded character, and the char cast keeps the low 16
                // bits; for example, offset 200 plus char 65 gives 265.
                buf[state.index] = (char) (orDefault + state.current);
                int position = state.index;
                char shifted = buf[position];
                int shiftKey = keyA;
                char charValue;
                try {
                    // The transform is looked up once by reflection and kept in
                    // ReflectionCache.methodCache under a fixed key, so later characters and later
                    // calls skip the lookup; it is invoked with a null receiver, so it must be
                    // static, and it returns the new character from the shifted value and keyA.
                    Object method = ReflectionCache.methodCache.get(1538736514);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.getInstance(35 - (KeyEvent.getMaxKeyCode() >> 16),
                                1748 - TextUtils.indexOf("", ""),
                                (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 40782)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, (int) shifted, shiftKey);
                } catch (Throwable e) {
                    // Method.invoke wraps whatever the target throws in an
                    // InvocationTargetException; rethrowing getCause gives callers the original
                    // exception, while errors without a cause are rethrown as they are.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                buf[position] = charValue;
                try {
                    // This reflected call receives the state object twice; the loop body never
                    // advances state.index itself, so the loop ends only through this call
                    // updating it.
                    Object method = ReflectionCache.methodCache.get(1430869367);
                    if (method == null) {
                        Class<?> type = (Class<?>) ReflectionCache.getInstance(42 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                293 - TextUtils.getCapsMode("", 0, 0), (char) Color.red(0));
                        Object[] nameOut = new Object[1];
                        decodeBytes((byte) 0, (byte) 0, (byte) 0, nameOut);
                        method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, method);
                    }
                    ((Method) method).invoke(null, state, state);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Left rotation by tableIdx, done only when tableIdx is positive and valid only up to
            // key: with key 5, rotation 2 and buf abcde, the first copy puts ab at positions 3 and
            // 4, the second puts cde at 0 to 2, giving cdeab.
            if (tableIdx > 0) {
                state.rotation = tableIdx;
                char[] newBuf = new char[key];
                System.arraycopy(buf, 0, newBuf, 0, key);
                System.arraycopy(newBuf, 0, buf, key - state.rotation, state.rotation);
                System.arraycopy(newBuf, state.rotation, buf, 0, key - state.rotation);
            }
            // Optional reversal after rotation: newBuf3[i] takes buf[key - i - 1], so cdeab
            // becomes baedc; as in the first loop, the index advances only through the reflected
            // call on the state.
            if (test) {
                char[] newBuf3 = new char[key];
                state.index = 0;
                int step = counterA + 77;
                counterB = step % 128;
                int parity = step % 2;
                while (state.index < key) {
                    newBuf3[state.index] = buf[key - state.index - 1];
                    try {
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            int first = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 42;
                            float length = PointF.length(0.0F, 0.0F);
                            Class<?> type = (Class<?>) ReflectionCache.getInstance(first,
                                    293 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                    (char) Gravity.getAbsoluteGravity(0, 0));
                            Object[] nameOut = new Object[1];
                            decodeBytes((byte) 0, (byte) 0, (byte) 0, nameOut);
                            method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
                        }
                        ((Method) method).invoke(null, state, state);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                int step2 = counterA + 47;
                counterB = step2 % 128;
                int parity2 = step2 % 2;
                buf = newBuf3;
            }
            // The result goes back through out[0] because the method itself returns nothing.
            out[0] = new String(buf);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Decodes an obfuscated string through the character table and stores it in out[0].
    private static void decodeStringWithTable(String encryptedString, int[] codePoints, String encodedChars, int tableIdx, Object[] out) {
        if ("".equals(encryptedString)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object data = encryptedString;
            int step = counterB + 103;
            counterA = step % 128;
            if (step % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            // encodedChars is read only on the reverseEnabled path, so callers may pass null when
            // another source is used.
            char[] chars = encodedChars != null ? encodedChars.toCharArray() : null;
            if (encryptedString != null) {
                int step2 = counterA + 17;
                counterB = step2 % 128;
                int parity2 = step2 % 2;
                data = encryptedString.getBytes("");
                int step3 = counterB + 31;
                counterA = step3 % 128;
                int parity3 = step3 % 2;
            }
            byte[] inputData = (byte[]) data;
            TableDecodeState state = new TableDecodeState();
            char[] table = charTable;
            // Each table entry is first passed through a reflected single-argument transform into
            // a new copy; charTable itself stays as stored, so this work repeats on every call.
            if (table != null) {
                int length = table.length;
                char[] decodedTable = new char[length];
                int position = 0;
                while (position < length) {
                    char c = table[position];
                    char charValue;
                    try {
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            Class<?> type = (Class<?>) ReflectionCache.getInstance(36 - View.MeasureSpec.getMode(0),
                                    (ViewConfiguration.getLongPressTimeout() >> 16) + 1570,
                                    (char) KeyEvent.keyCodeFromString(""));
                            Object[] nameOut = new Object[1];
                            decodeBytes((byte) 1, (byte) 0, (byte) 0, nameOut);
                            method = type.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, (int) c);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decodedTable[position] = charValue;
                    position++;
                }
                table = decodedTable;
            }
            // keyB is turned by another reflected method into intValue, which each lookup below
            // combines with the table character.
            int tableKey = keyB;
            int intValue;
            try {
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    method = ((Class<?>) ReflectionCache.getInstance(TextUtils.lastIndexOf("", '0', 0) + 35,
                            1783 - View.MeasureSpec.getSize(0), (char) (ViewConfiguration.getTouchSlop() >> 8)))
                            .getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                intValue = (Integer) ((Method) method).invoke(null, tableKey);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // With forwardEnabled set, this path always returns: it reads the input bytes from
            // last to first, so output position i comes from byte length - 1 - i.
            if (forwardEnabled) {
                int step2 = counterB + 29;
                counterA = step2 % 128;
                int parity2 = step2 % 2;
                state.length = inputData.length;
                char[] result = new char[state.length];
                state.index = 0;
                while (true) {
                    if (state.index >= state.length) {
                        out[0] = new String(result);
                        return;
                    }
                    // The parity of the shared counter chooses between two lookup formulas; both
                    // index the table with the input byte combined with tableIdx, and the
                    // reflected call then updates the state because the loop has no increment of
                    // its own.
                    int step3 = counterB + 5;
                    counterA = step3 % 128;
                    if (step3 % 2 != 0) {
                        result[state.index] = (char) (table[inputData[state.length - 1 - state.index] / tableIdx] % intValue);
                        try {
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                method = ((Class<?>) ReflectionCache.getInstance(View.resolveSize(0, 0) + 35,
                                        TextUtils.lastIndexOf("", '0', 0) + 1853,
                                        (char) ExpandableListView.getPackedPositionGroup(0L)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, state, state);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        continue;
                    }
                    // Example: with tableIdx 2 and intValue 3, if the last input byte is 10,
                    // output position 0 is table[12] - 3, cut to a char. Java bytes are signed, so
                    // a byte above 127 yields a negative index unless tableIdx offsets it.
                    result[state.index] = (char) (table[inputData[state.length - 1 - state.index] + tableIdx] - intValue);
                    try {
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class<?>) ReflectionCache.getInstance(34 - TextUtils.indexOf("", '0', 0),
                                    1851 - TextUtils.lastIndexOf("", '0', 0), (char) KeyEvent.getDeadChar(0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, state, state);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
            }
            // Reached only when forwardEnabled is false: the same reversed lookup runs over
            // encodedChars, subtracting tableIdx instead of adding it.
            if (reverseEnabled) {
                state.length = chars.length;
                char[] result = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    result[state.index] = (char) (table[chars[state.length - 1 - state.index] - tableIdx] - intValue);
                    try {
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            int first = 35 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            method = ((Class<?>) ReflectionCache.getInstance(first,
                                    1852 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                    (char) (Color.rgb(0, 0, 0) + 16777216))).getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, state, state);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                out[0] = new String(result);
                return;
            }
            // Last fallback, when both flags are false: reads codePoints in reverse and advances
            // position itself, so this loop needs no reflected call; codePoints must be non-null
            // here.
            int position = 0;
            state.length = codePoints.length;
            char[] result = new char[state.length];
            while (true) {
                state.index = position;
                if (state.index >= state.length) {
                    break;
                }
                result[state.index] = (char) (table[codePoints[state.length - 1 - state.index] - tableIdx] - intValue);
                position = state.index + 1;
            }
            out[0] = new String(result);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Builds a short string from the string table and stores it in out[0].
    private static void decodeBytes(int seed, short start, short count, Object[] out) {
        // Output holds count * 3 + 1 bytes, and reading starts at stringTable index start * 2 + 4;
        // with count 0, as every caller passes, the loop writes one byte and returns before it
        // reads the table.
        int length = count * 3 + 1;
        int index = start * 2 + 4;
        byte[] table = stringTable;
        // The first byte is 121 - seed * 50, so 121 for seed 0 and 71 for seed 1, the two seeds
        // used in this class.
        int value = 121 - seed * 50;
        byte[] bytes = new byte[length];
        int position;
        // A null table raises the first value by length and moves the read index on by one.
        if (table == null) {
            value += length;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            if (++position == length) {
                // String(byte[], int hibyte) puts hibyte in the high 8 bits and the byte in the
                // low 8 of each char, so with 0 each byte maps to the char of its unsigned value;
                // for example, 71 becomes char 71.
                out[0] = new String(bytes, 0);
                return;
            }
            // Each later byte is the previous value plus the next table delta, cut to a byte when
            // stored.
            value += table[index];
            index++;
        }
    }

    /**
     * T is inferred as RuntimeException at the call sites and the erased cast checks nothing, so
     * any Throwable, checked ones included, propagates unchanged; the RuntimeException return type
     * only lets callers write throw rethrow(...) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
