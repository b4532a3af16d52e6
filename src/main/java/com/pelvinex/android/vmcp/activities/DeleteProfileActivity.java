/*
 * Shows the delete-profile screen by setting the general layout, titling the toolbar and loading
 * DeleteProfileFragment into the fragment container. When FeatureRouter reports an active session
 * and no blocked feature, onCreate builds a DeepLinkEvent from the session token and a status
 * string from decodeString, then dispatches it as a DeeplinkSuccessEvent through SessionManager.
 * The help-menu anchor also comes from decodeString, and the help menu is inflated only when
 * SessionHelper holds a non-empty value for that anchor. decodeString looks up its helper methods
 * by reflection, caches them in ReflectionCache by integer key, and relies on static fields set in
 * the static initializer.
 */
package com.pelvinex.android.vmcp.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.analytics.DeepLinkEvent;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.menu2.FeatureRouter;
import com.pelvinex.android.vdca.app.events.DeeplinkSuccessEvent;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.quickalerts.DeleteProfileFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.SessionState;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class DeleteProfileActivity extends BaseActivity {
    /**
     * Get screen name.
     */
    @Override
    public ScreenName getScreenName() {
        return ScreenName.DELETE_PROFILE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_general);

        // The title is kept in a field before it is passed to the toolbar.
        strSettingsDeleteProfile = getString(R.string.settings_delete_profile);
        configureToolbarWithBackButton(strSettingsDeleteProfile);
        loadFragment(DeleteProfileFragment.newInstance(), true, R.id.fragment_container);

        // The event is sent only when both checks pass; otherwise the screen loads with nothing
        // dispatched.
        if (FeatureRouter.isSessionActive() && !FeatureRouter.anyFeatureBlocked()) {

            // The offset passed on is 126 minus the sign of this packed position, so it is 125,
            // 126 or 127 depending on whether the value is positive, zero or negative.
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            Object[] decodedStatus = new Object[1];
            // decodedStatus is an out-parameter whose slot 0 receives the decoded String.
            decodeString("", null, null, 126 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1), decodedStatus);
            DeepLinkEvent event = new DeepLinkEvent.DeepLinkBuilder()
                    .setUrl(SessionState.getInstance().getToken())
                    .setDeepLinkStatus(((String) decodedStatus[0]).intern())
                    .build();
            SessionManager.dispatchEvent(new DeeplinkSuccessEvent(event));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only if the anchor maps to a non-empty session value, but returning
        // true lets the possibly empty menu be displayed either way.
        if (!TextUtils.isEmpty(SessionHelper.getSessionValue(this, getSmsHelpAnchor()))) {
            getMenuInflater().inflate(R.menu.menu_help, menu);
        }

        return true;
    }

    @Override
    public String getSmsHelpAnchor() {
        float scrollFriction = ViewConfiguration.getScrollFriction();
        Object[] decodedAnchor = new Object[1];
        // The offset is 126 plus the sign of the scroll friction, so a positive friction gives 127
        // and a zero friction gives 126.
        decodeString("", null, null, (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 126, decodedAnchor);
        return ((String) decodedAnchor[0]).intern();
    }

    /**
     * cipherBytes is the source buffer for buildKeyString and is set by initCipher.
     */
    public static byte[] cipherBytes = null;

    public static int cipherOffset = 0;

    private static int guardCounterA;

    private static int guardCounterB;

    private static int guardIndex;

    private static int scratchIndex;

    /**
     * The two flags choose decodeString's path: the byte path when useByteDecode is set, else the
     * char path when useCharDecode is set, else the encodedIndexes path.
     */
    private static boolean useByteDecode;

    private static boolean useCharDecode;

    /**
     * keySeed is passed to a reflected method, and its int result is subtracted from every table
     * entry during decoding.
     */
    private static int keySeed;

    /**
     * When charTable is non-null, each entry is mapped through a reflected method into a new local
     * table, and the static array itself is not replaced.
     */
    private static char[] charTable;

    static {
        // initCipher runs before the other statics are assigned, so cipherBytes is set before any
        // decode can call buildKeyString.
        initCipher();
        guardCounterA = 0;
        guardCounterB = 1;
        guardIndex = 0;
        scratchIndex = 1;
        useByteDecode = true;
        useCharDecode = true;
        keySeed = 904479397;
        charTable = new char[]{};
    }

    /**
     * Decodes an obfuscated string through the character table and stores it in result[0].
     */
    private static void decodeString(String encodedBytes, int[] encodedIndexes, String encodedChars, int offset, Object[] result)
    {
        if ("".equals(encodedBytes)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try
        {
            // Gives encodedChars.toCharArray() when encodedChars is non-null and null otherwise.
            char[] chars = (char[]) ((encodedChars != null ? 30 : 76) != 30 ? encodedChars : encodedChars.toCharArray());
            // bytes stays null when encodedBytes is null.
            byte[] bytes = (byte[]) (encodedBytes != null ? encodedBytes.getBytes("") : encodedBytes);
            DecodeState state = new DecodeState();
            char[] table = charTable;
            if ((table != null ? 1 : 0) == 1)
            {
                int length = table.length;
                char[] decodedTable = new char[length];
                for (int index = 0; (index < length ? 40 : 16) != 16; index++)
                {
                    int counter = guardCounterA + 15;
                    guardCounterB = counter % 128;
                    int parity = counter % 2;
                    char tableChar = table[index];
                    char charValue;
                    try
                    {
                        Object[] args = {(int) tableChar};
                        // Each reflected method is created once and cached under its key, so later
                        // calls skip the class load and the name lookup.
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class decoderClass = (Class) ReflectionCache.loadClass((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 35,
                                    (KeyEvent.getMaxKeyCode() >> 16) + 1570,
                                    (char) ExpandableListView.getPackedPositionGroup(0L));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] methodName = new Object[1];
                            // The method name is built by buildKeyString from the cipher bytes,
                            // using all-zero arguments.
                            buildKeyString(zero, zeroCopy, (byte) zeroCopy, methodName);
                            method = decoderClass.getMethod((String) methodName[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        // The table character is boxed as an int argument, and the static method's
                        // result is unboxed as a Character.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    }
                    catch (Throwable thrown)
                    {
                        // Reflection wraps the target's exception, so the cause is rethrown when
                        // present; either way the outer catch passes it on through
                        // rethrowUnchecked.
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    decodedTable[index] = charValue;
                }

                table = decodedTable;
            }
            int keyValue;
            try
            {
                Object[] args = {keySeed};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    int classSeed = 34 - View.getDefaultSize(0, 0);
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    method = ((Class) ReflectionCache.loadClass(classSeed, (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 1783,
                            (char) TextUtils.indexOf("", "", 0))).getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                // keyValue is computed once per call and reused for every decoded character.
                keyValue = (Integer) ((Method) method).invoke(null, args);
            }
            catch (Throwable thrown)
            {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            // Entered when useByteDecode is true, since the expression is then 0, which differs
            // from 1.
            if ((useByteDecode ? 0 : 1) != 1)
            {
                int counter = guardCounterB + 85;
                guardCounterA = counter % 128;
                int parity = counter % 2;
                state.count = bytes.length;
                char[] decoded = new char[state.count];
                state.index = 0;
                while ((state.index < state.count ? 54 : 17) != 17)
                {
                    int loopCounter = guardCounterA + 31;
                    guardCounterB = loopCounter % 128;
                    int loopParity = loopCounter % 2;
                    // Bytes are read from last to first, so the output is reversed: with count 3,
                    // index 0 reads bytes[2]. Each byte plus offset selects a table entry, and
                    // keyValue is subtracted from it.
                    decoded[state.index] = (char) (table[bytes[state.count - 1 - state.index] + offset] - keyValue);
                    try
                    {
                        // The loop ends only if this reflected call advances state.index toward
                        // state.count.
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(35 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                    1852 - View.MeasureSpec.getMode(0), (char) View.resolveSize(0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        // advances state.index
                        ((Method) method).invoke(null, args);
                    }
                    catch (Throwable thrown)
                    {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
                result[0] = new String(decoded);
                return;
            }
            if (useCharDecode)
            {
                // The char path mirrors the byte path but subtracts offset from each char instead
                // of adding it.
                state.count = chars.length;
                char[] decoded = new char[state.count];
                state.index = 0;
                while (state.index < state.count)
                {
                    decoded[state.index] = (char) (table[chars[state.count - 1 - state.index] - offset] - keyValue);
                    try
                    {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(View.MeasureSpec.getSize(0) + 35, Gravity.getAbsoluteGravity(0, 0) + 1852,
                                    (char) TextUtils.indexOf("", ""))).getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        // advances state.index
                        ((Method) method).invoke(null, args);
                    }
                    catch (Throwable thrown)
                    {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
                result[0] = new String(decoded);
                return;
            }
            // The fallback path reads encodedIndexes in reverse and advances the index itself,
            // without reflection.
            state.count = encodedIndexes.length;
            char[] decoded = new char[state.count];
            state.index = 0;
            while ((state.index < state.count ? 21 : 80) == 21)
            {
                decoded[state.index] = (char) (table[encodedIndexes[state.count - 1 - state.index] - offset] - keyValue);
                state.index++;
            }
            result[0] = new String(decoded);
        }
        catch (Throwable localThrowable)
        {
            // Every failure, checked or not, leaves through rethrowUnchecked without being
            // wrapped.
            throw rethrowUnchecked(localThrowable);
        }
    }

    static void initCipher()
    {
        cipherBytes = new byte[] {};

        cipherOffset = 185;
    }

    /**
     * Builds a method name from the cipher bytes and stores it in key[0].
     */
    private static void buildKeyString(short paramShort, int paramInt1, int paramInt2, Object[] key)
    {
        // The first output byte is 3*paramShort+71, and the output length is 2*paramInt1+1, so a
        // zero paramInt1 yields a single byte.
        int value = paramShort * 3 + 71;
        int length = paramInt1 * 2 + 1;
        byte[] source = cipherBytes;
        // sourceIndex is incremented before each read, so the first cipher byte read is at index
        // 4-4*paramInt2.
        int sourceIndex = 3 - paramInt2 * 4;
        byte[] output = new byte[length];
        int last = length - 1;
        int position;
        if (source == null) {
            value = last + sourceIndex;
            position = 0;
        } else {
            position = 0;
        }
        // Each pass writes the running value, then adds the next cipher byte to it, so every later
        // byte is a running sum; the loop stops after length bytes.
        while (true)
        {
            sourceIndex++;
            output[position] = (byte) value;
            if (position == last) {
                // This String constructor builds each char as (hibyte<<8)|(b&0xff), so a hibyte of
                // 0 maps each byte to a char from 0 to 255.
                key[0] = new String(output, 0);
                return;
            }
            position++;
            value = source[sourceIndex] + value;
        }
    }

    /**
     * Because of erasure the cast to T is not checked, so any Throwable, checked or not, is thrown
     * undeclared. Callers write throw rethrowUnchecked(...) only to satisfy the compiler, since
     * the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T
    {
        throw (T) t;
    }

    String strSettingsDeleteProfile;
}
