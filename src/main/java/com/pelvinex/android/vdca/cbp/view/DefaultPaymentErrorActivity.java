/*
 * Shows a payment error screen with one button that decides where the user goes next to set up
 * in-store payment. createIntent stores a foreground flag under an extra key made by decodeString,
 * and onCreate reads it back with an identical decode call, so both sides agree on the key.
 * Tapping the button runs setupPayInStore, which tries the pay-in-store holder's default card
 * first, then a stored legacy value, and otherwise restarts at the splash screen. Each path that
 * starts an activity also finishes this one. Static counters shared by all methods are stepped
 * throughout and kept within 0..127 by modulo 128.
 */
package com.pelvinex.android.vdca.cbp.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.Bundle;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.mep.card.PayInStoreHolder;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vdca.splash.SplashActivity;
import com.pelvinex.android.vmcp.activities.BaseActivity;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.payinstoreservice.model.CardDetail;
import com.pelvinex.mobileEnablement.payinstoreui.view.PayInStoreSetUpActivity;

import java.lang.reflect.Method;

public class DefaultPaymentErrorActivity extends BaseActivity {
    /**
     * Step values that buildString adds one by one to its running byte value; set by
     * initStaticKeys from the static initializer.
     */
    public static byte[] keyBytes = null;
    public static int keyOffset = 0;
    /**
     * Counters stepped only inside decodeString; each update is taken modulo 128, so they stay
     * within 0..127.
     */
    private static int stateIndexA;
    private static int stateIndexB;
    private static int stateIndex;
    private static int stateOffset;
    private static boolean isPrimaryPath;
    private static boolean isAlternatePath;
    /**
     * Passed to a reflectively resolved int method in decodeString; the returned key is subtracted
     * from every output character.
     */
    private static int decodeSeed;
    /**
     * Characters that decodeString first maps through a reflectively resolved method, then indexes
     * by input value plus or minus the offset.
     */
    private static char[] decodeTable;

    ProgressButton btSetUpPayInStore;

    /**
     * Filled from the intent extra in onCreate; setupPayInStore needs it true before it launches
     * either card setup screen.
     */
    private boolean mAppInForeground = false;

    static {
        // Runs first so keyBytes and keyOffset are set before any static method of this class can
        // read them.
        initStaticKeys();
        stateIndexA = 0;
        stateIndexB = 1;
        stateIndex = 0;
        stateOffset = 1;
        isPrimaryPath = true;
        isAlternatePath = true;
        decodeSeed = 904479378;
        decodeTable = new char[]{};
    }

    /**
     * The caller's boolean becomes an extra that onCreate reads back into mAppInForeground.
     */
    public static Intent createIntent(Context context, boolean appInForeground) {
        Intent intent = new Intent(context, DefaultPaymentErrorActivity.class);
        intent.addFlags(268435456);
        // makeMeasureSpec(0, 0) is 0, so the offset is 127, the same value onCreate computes from
        // getSize(0) + 127.
        int offset = 127 - View.MeasureSpec.makeMeasureSpec(0, 0);
        Object[] decoded = new Object[1];
        decodeString("", null, null, offset, decoded);
        // The decoded key is interned, and onCreate interns the key it decodes from the same
        // arguments.
        intent.putExtra(((String) decoded[0]).intern(), appInForeground);
        // Advances the shared counter; modulo 128 keeps stateIndex within 0..127.
        int i2 = stateOffset + 81;
        stateIndex = i2 % 128;
        int i3 = i2 % 2;
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int i = stateOffset + 77;
        stateIndex = i % 128;
        int i2 = i % 2;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_payment_error);
        this.btSetUpPayInStore = (ProgressButton) findViewById(R.id.btSetUpPayInStore);
        // The button is the only trigger for setupPayInStore in this activity.
        this.btSetUpPayInStore.setOnClickListener(view -> {
            int i5 = stateOffset + 3;
            stateIndex = i5 % 128;
            int i6 = i5 % 2;
            setupPayInStore();
            int i7 = stateOffset + 47;
            stateIndex = i7 % 128;
            int i8 = i7 % 2;
        });
        Intent intent = getIntent();
        int offset = View.MeasureSpec.getSize(0) + 127;
        Object[] decoded = new Object[1];
        decodeString("", null, null, offset, decoded);
        // Defaults to false when the extra is absent, which sends setupPayInStore to the splash
        // screen.
        this.mAppInForeground = intent.getBooleanExtra(((String) decoded[0]).intern(), false);
        // Colors the status bar from a resource, using the inherited mContext.
        ViewUtils.setStatusBarColor2(this, ContextCompat.getColor(this.mContext, R.color.default_status_bar_color));
        int i4 = stateIndex + 73;
        stateOffset = i4 % 128;
        int i5 = i4 % 2;
    }

    @Override
    public void onResume() {
        int i = stateIndex + 95;
        stateOffset = i % 128;
        if (!(i % 2 == 0)) {
            super.onResume();
            // The local store syncs only while the app session is active; an inactive session
            // skips straight to the counter update.
            if (AppContainer.getInstance().getSession().isActive()) {
                int i2 = stateIndex + 85;
                stateOffset = i2 % 128;
                if (!(i2 % 2 == 0)) {
                    AppContainer.getInstance().getLocalStore().sync();
                } else {
                    AppContainer.getInstance().getLocalStore().sync();
                    int i3 = 40 / 0;
                }
            }
            int i4 = stateIndex + 93;
            stateOffset = i4 % 128;
            int i5 = i4 % 2;
            return;
        }
        super.onResume();
        AppContainer.getInstance().getSession().isActive();
        ((Object) null).hashCode();
        throw null;
    }

    @Override
    public ScreenName getScreenName() {
        int i = stateOffset + 45;
        stateIndex = i % 128;
        if (!(i % 2 == 0)) {
            // The same CBP_DEFAULT_PAYMENT_ERROR constant identifies this screen for tracking.
            ScreenName screenName = ScreenName.CBP_DEFAULT_PAYMENT_ERROR;
            throw null;
        }
        ScreenName screenName2 = ScreenName.CBP_DEFAULT_PAYMENT_ERROR;
        int i2 = stateOffset + 89;
        stateIndex = i2 % 128;
        int i3 = i2 % 2;
        return screenName2;
    }

    public void setupPayInStore() {
        // Starts false and is passed to launch as its last argument.
        boolean business = false;
        // The expression is true only when FeatureFlags.isSupported() returns true, since the
        // unsupported case yields 1.
        if ((FeatureFlags.isSupported() ? (char) 0 : 1) != 1) {
            int i = stateIndex + 71;
            stateOffset = i % 128;
            int i2 = i % 2;
            // Once this branch is entered, control never reaches the legacy path below: it either
            // launches the default card or restarts at the splash screen.
            if (PayInStoreHolder.resolvePayInStore() != null) {
                int i3 = stateOffset + 93;
                stateIndex = i3 % 128;
                int i4 = i3 % 2;
                String defaultAlwaysOnCard = PayInStoreHolder.resolvePayInStore().getDefaultAlwaysOnCard();
                // The default card is used only when the screen was opened with the foreground
                // flag and the session is active. For example, a false flag skips to the splash
                // restart even when a card is set.
                if (this.mAppInForeground && AppContainer.getInstance().getSession().isActive()) {
                    int i5 = stateIndex + 101;
                    stateOffset = i5 % 128;
                    if (i5 % 2 == 0) {
                        defaultAlwaysOnCard.isEmpty();
                        ((Object) null).hashCode();
                        throw null;
                    } else if (!defaultAlwaysOnCard.isEmpty()) {
                        // Maps the device reference of the default card to the stored payment
                        // instrument whose fields fill the CardDetail.
                        PaymentInstrument itemByDeviceReference = AppContainer.getInstance().getAppSettings().getItemByDeviceReference(defaultAlwaysOnCard);
                        if (itemByDeviceReference.isEligible() && itemByDeviceReference.isReady()) {
                            int i6 = stateOffset + 15;
                            stateIndex = i6 % 128;
                            if (i6 % 2 == 0) {
                                business = true;
                            }
                        }
                        // The card art passes through resolveDensityVariant before use, and the
                        // fifth argument is null.
                        CardDetail cardDetail = new CardDetail(itemByDeviceReference.getCardReference(), itemByDeviceReference.getDisplayName(), itemByDeviceReference.getLastFourDigits(), FeatureFlags.resolveDensityVariant(itemByDeviceReference.getCardArt()), null);
                        // Hands control to the pay-in-store flow with this activity as the
                        // context; finishing right after removes the error screen.
                        PayInStoreHolder.resolvePayInStore().launch(this, cardDetail, business);
                        finish();
                        return;
                    }
                }
                // Reached when the feature is supported and a holder exists, but the flag, the
                // session or the card reference rules out a launch.
                Intent intent2 = new Intent(getApplicationContext(), SplashActivity.class);
                intent2.setFlags(339771392);
                startActivity(intent2);
                finish();
                return;
            }
        }
        // Legacy path, taken when the feature is unsupported or no holder resolves; it needs the
        // foreground flag and an active session.
        if (this.mAppInForeground) {
            int i7 = stateOffset + 23;
            stateIndex = i7 % 128;
            int i8 = i7 % 2;
            if (AppContainer.getInstance().getSession().isActive()) {
                int i9 = stateIndex + 21;
                stateOffset = i9 % 128;
                int i10 = i9 % 2;
                // The legacy value must be non-null and non-empty; it is read again for each check
                // and once more for the intent.
                if (SecurePrefs.getLegacyString() != null) {
                    int i11 = stateIndex + 73;
                    stateOffset = i11 % 128;
                    int i12 = i11 % 2;
                    if (!SecurePrefs.getLegacyString().isEmpty()) {
                        startActivity(PayInStoreSetUpActivity.createIntent(this.mContext, SecurePrefs.getLegacyString()));
                        finish();
                        return;
                    }
                }
            }
        }
        // Common fallback: any failed legacy condition restarts the app at the splash screen.
        Intent intent3 = new Intent(getApplicationContext(), SplashActivity.class);
        intent3.setFlags(339771392);
        startActivity(intent3);
        finish();
    }

    // Decodes an obfuscated string and stores it in result[0].
    private static void decodeString(String encodedBytes, int[] encodedInts, String encodedChars, int offset, Object[] result) {
        // Each decode path below indexes its input from the end, so output position 0 takes the
        // last input element; for length 3, index 0 reads element 2.
        if ("".equals(encodedBytes)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object bytesSource = encodedBytes;
            Object charsSource;
            // The character source is used only by the third path; when encodedChars is null,
            // chars stays null.
            if (encodedChars != null) {
                int i = stateIndexB + 107;
                stateIndexA = i % 128;
                int i2 = i % 2;
                charsSource = encodedChars.toCharArray();
            } else {
                charsSource = encodedChars;
            }
            char[] chars = (char[]) charsSource;
            if (encodedBytes != null) {
                bytesSource = encodedBytes.getBytes("");
                int i = stateIndexA + 71;
                stateIndexB = i % 128;
                int i2 = i % 2;
            }
            byte[] bytes = (byte[]) bytesSource;
            DecodeState decodeState6 = new DecodeState();
            char[] table = decodeTable;
            if (table != null) {
                // Builds a new mapped table each call and leaves the static decodeTable unchanged.
                int length = table.length;
                char[] decodedTable = new char[length];
                for (int index = 0; index < length; index++) {
                    char c = table[index];
                    char charValue;
                    try {
                        Object[] args = {(int) c};
                        // Looked up by a fixed int key so the reflective class and name search
                        // runs once and later calls reuse the cached Method.
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass(36 - Color.argb(0, 0, 0, 0),
                                    TextUtils.indexOf("", '0', 0, 0) + 1571, (char) View.resolveSizeAndState(0, 0, 0));
                            byte nameSeed = (byte) 0;
                            byte nameLength = (byte) nameSeed;
                            Object[] nameHolder = new Object[1];
                            buildString(nameSeed, nameLength, (byte) nameLength, nameHolder);
                            method = cls.getMethod((String) nameHolder[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Reflective calls wrap failures in an exception whose cause is the real
                        // error, so the cause is rethrown when present.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decodedTable[index] = charValue;
                }
                table = decodedTable;
            }
            // The key is computed once per call and subtracted from every character that any path
            // produces.
            int seed = decodeSeed;
            int key;
            try {
                Object[] args = {seed};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass((android.os.Process.myPid() >> 22) + 34,
                            1783 - (android.os.Process.myTid() >> 22), (char) (ViewConfiguration.getTouchSlop() >> 8)))
                            .getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                key = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // With the static values as set, isPrimaryPath is true and this byte path is the one
            // taken.
            if (isPrimaryPath) {
                decodeState6.length = bytes.length;
                char[] arrayOfChar3 = new char[decodeState6.length];
                decodeState6.index = 0;
                // The index is advanced by the reflectively resolved method.
                while (decodeState6.index < decodeState6.length) {
                    // A byte value plus the offset selects a table entry; with offset 127, a byte
                    // of -1 selects entry 126.
                    arrayOfChar3[decodeState6.index] = (char) (table[bytes[decodeState6.length - 1 - decodeState6.index] + offset] - key);
                    try {
                        // The same state object is passed twice; the loop has no increment of its
                        // own and ends only when this call moves index up to length.
                        Object[] args = {decodeState6, decodeState6};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(34 - MotionEvent.axisFromString(""),
                                    1851 - ImageFormat.getBitsPerPixel(0), (char) View.MeasureSpec.getMode(0)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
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
                result[0] = new String(arrayOfChar3);
                return;
            }
            // This int path runs only when both flags are false, and it subtracts the offset
            // rather than adding it.
            if (!isAlternatePath) {
                decodeState6.length = encodedInts.length;
                char[] arrayOfChar4 = new char[decodeState6.length];
                for (decodeState6.index = 0; decodeState6.index < decodeState6.length; decodeState6.index++) {
                    int i = stateIndexB + 47;
                    stateIndexA = i % 128;
                    int i2 = i % 2;
                    arrayOfChar4[decodeState6.index] = (char) (table[encodedInts[decodeState6.length - 1 - decodeState6.index] - offset] - key);
                }
                result[0] = new String(arrayOfChar4);
                return;
            }
            // The character path runs when the primary flag is false and the alternate flag is
            // true.
            int i = stateIndexB + 69;
            stateIndexA = i % 128;
            int i2 = i % 2;
            decodeState6.length = chars.length;
            char[] arrayOfChar3 = new char[decodeState6.length];
            decodeState6.index = 0;
            // The index is advanced by the reflectively resolved method.
            while (decodeState6.index < decodeState6.length) {
                int i3 = stateIndexB + 5;
                stateIndexA = i3 % 128;
                int i4 = i3 % 2;
                arrayOfChar3[decodeState6.index] = (char) (table[chars[decodeState6.length - 1 - decodeState6.index] - offset] - key);
                try {
                    Object[] args = {decodeState6, decodeState6};
                    Object method = ReflectionCache.methodCache.get(864139522);
                    if (method == null) {
                        int classSeed = (android.os.Process.myTid() >> 22) + 35;
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        method = ((Class) ReflectionCache.loadClass(classSeed,
                                (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 1852,
                                (char) (ImageFormat.getBitsPerPixel(0) + 1)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(864139522, method);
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
            result[0] = new String(arrayOfChar3);
        } catch (Throwable thrown) {
            // sneakyThrow rethrows any checked Throwable unchanged without declaring it, and the
            // throw keyword lets the compiler treat this as the method's end.
            throw sneakyThrow(thrown);
        }
    }

    static void initStaticKeys() {
        // Holds the step values read by buildString; keyOffset is set alongside it.
        keyBytes = new byte[]{};
        keyOffset = 114;
    }

    private static void buildString(short base, byte lengthSeed, int start, Object[] result) {
        // The first step read is keyBytes[keyIndex + 1], because keyIndex is incremented before
        // each use.
        int keyIndex = 3 - start * 2;
        byte[] arrayOfByte2 = keyBytes;
        // The output length is 1 - 2 * lengthSeed, so a lengthSeed of -1 gives 3 bytes and a
        // lengthSeed of 0 gives a single byte.
        int length = 1 - lengthSeed * 2;
        // The first output byte is 3 * base + 71, truncated to a byte.
        int value = base * 3 + 71;
        byte[] arrayOfByte1 = new byte[length];
        int position = -1;
        int last = length - 1;
        // Without step values, the last index is added to the start value.
        if (arrayOfByte2 == null) {
            value += last;
            position = -1;
        }
        while (true) {
            position++;
            arrayOfByte1[position] = (byte) value;
            // The check comes before the next step, so keyBytes is never read when the length is
            // 1.
            if (position == last) {
                // The two-argument String constructor uses 0 as the high byte, so each char equals
                // its byte value masked to 0..255.
                result[0] = new String(arrayOfByte1, 0);
                return;
            }
            keyIndex++;
            value += arrayOfByte2[keyIndex];
        }
    }

    /**
     * The unchecked cast to the erased type parameter lets a checked Throwable leave without a
     * throws clause; the RuntimeException return type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
