/*
 * Hosts EditCardOptionsFragment for one PaymentInstrument and reports how the PIN flow ended.
 * createIntent stores the instrument as an extra under a key produced by decodeString, and
 * onCreate rebuilds a key the same way to read it back before loading the fragment. decodeString
 * runs a 16-round Feistel block cipher whose key schedule comes from encodedIds through reflected
 * methods, named by decodeBytes and cached in ReflectionCache.methodCache. onActivityResult shows
 * a success alert when the PIN request returns RESULT_OK. Static counters shared by every instance
 * are updated by decodeString and each instance method.
 */
package com.pelvinex.android.vdca.editcardoptions.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class ManageCardOptionsActivity extends VdcaActivity {
    /**
     * decodeString maps each entry through a reflected int method and reads subkeys 0 to 17, so a
     * non-empty array needs at least 18 entries.
     */
    private static int[] encodedIds;
    public static int seed;
    /**
     * stateFlag and stateIndex7 are written alternately as (other + constant) % 128, which keeps
     * them in 0..127; the parity of each sum picks branches.
     */
    private static int stateFlag;
    private static int stateIndex7;
    public static byte[] stringData;
    private static int swapCounter;
    private static int swapFlag;
    public static final int REQUEST_CODE_MANAGE_PIN = 78;
    private PaymentInstrument paymentInstrument;
    /**
     * Set in onCreate, so onActivityResult relies on onCreate having run before it shows the
     * alert.
     */
    String strEditPinSaveSuccess;
    String strManageCard;

    /**
     * Runs first in the static initializer, so stringData is assigned before any decodeBytes call
     * reads it.
     */
    static void initStatics() {
        stringData = new byte[]{};
        seed = 166;
    }

    // Builds a reflected method name from the obfuscated byte table.
    private static void decodeBytes(int currentOffset, byte targetLength, short keyByte, Object[] output) {
        // The result has 3 * targetLength + 1 bytes: the first is 111 - currentOffset, and each
        // later byte is the previous one minus data[keyOffset]. keyOffset starts at keyByte + 5
        // because it is incremented before each write.
        byte[] data = stringData;
        int bufferLength = (targetLength * 3) + 1;
        int keyOffset = keyByte + 4;
        int currentByte = 111 - currentOffset;
        byte[] buffer = new byte[bufferLength];
        int counter = 0;
        int bufferLength2 = bufferLength - 1;
        if (data == null) {
            currentByte = -currentByte + bufferLength2;
            counter = 0;
        }
        while (true) {
            keyOffset++;
            buffer[counter] = (byte) currentByte;
            // Callers here pass a length of 0, so one byte is written and the method returns
            // before the table is read.
            if (counter == bufferLength2) {
                // The hibyte String constructor maps each byte b to the char b & 0xFF, so bytes
                // above 127 become chars 128..255 rather than negative values.
                output[0] = new String(buffer, 0);
                return;
            } else {
                currentByte += -data[keyOffset];
                counter++;
            }
        }
    }

    // Decrypts an obfuscated string constant block by block.
    private static void decodeString(int[] xorKey, int startPosition, Object[] output) {
        if (xorKey.length == 0 || encodedIds == null || encodedIds.length == 0) { output[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            BlockCipher cipher = new BlockCipher();
            char[] cipherChars = new char[4];
            // Each block of two input ints yields four chars, so the buffer holds 2 *
            // xorKey.length chars; for example, 12 ints give 6 blocks and 24 chars.
            char[] outputChars = new char[(xorKey.length * 2)];
            int[] encKey = encodedIds;
            if (encKey != null) {
                int[] ints = new int[encKey.length];
                int j = 0;
                // Each entry goes through a reflected static int method. The Method object is
                // cached under a fixed id, so only the first lookup loads the class and resolves
                // the name.
                while (j < encKey.length) {
                    int i = swapCounter + 93;
                    swapFlag = i % 128;
                    try {
                        Object[] objArr = new Object[1];
                        objArr[0] = encKey[j];
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class loadedClass = (Class) ReflectionCache.loadClass(KeyEvent.keyCodeFromString("") + 36, 1535 + TextUtils.indexOf("", '0', 0), (char) (ViewConfiguration.getDoubleTapTimeout() >> 16));
                            byte zero = (byte) 0;
                            Object[] nameOut = new Object[1];
                            decodeBytes((byte) 9, zero, (byte) (zero - 1), nameOut);
                            method = loadedClass.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        ints[j] = (Integer) ((Method) method).invoke(null, objArr);
                        j++;
                    } catch (Throwable cause) {
                        Throwable th = cause.getCause();
                        if (th != null) {
                            throw th;
                        }
                        throw cause;
                    }
                }
                encKey = ints;
            }
            int[] ints2 = new int[encKey.length];
            int[] encKey2 = encodedIds;
            if (encKey2 != null) {
                int i = swapCounter + 55;
                swapFlag = i % 128;
                int[] decoded = new int[encKey2.length];
                int j2 = 0;
                while (j2 < encKey2.length) {
                    try {
                        Object[] objArr = new Object[1];
                        objArr[0] = encKey2[j2];
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class loadedClass = (Class) ReflectionCache.loadClass(36 - KeyEvent.normalizeMetaState(0), 1534 - TextUtils.getCapsMode("", 0, 0), (char) (ViewConfiguration.getFadingEdgeLength() >> 16));
                            byte zero = (byte) 0;
                            Object[] nameOut = new Object[1];
                            decodeBytes((byte) 9, zero, (byte) (zero - 1), nameOut);
                            method = loadedClass.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        decoded[j2] = (Integer) ((Method) method).invoke(null, objArr);
                        j2++;
                    } catch (Throwable cause) {
                        Throwable th = cause.getCause();
                        if (th != null) {
                            throw th;
                        }
                        throw cause;
                    }
                }
                encKey2 = decoded;
            }
            System.arraycopy(encKey2, 0, ints2, 0, encKey.length);
            cipher.index = 0;
            // cipher.index is changed in this loop only by the reflected two-argument call at its
            // end, so the loop ends only if that call advances it. An odd xorKey length would read
            // past the array at index + 1.
            while (cipher.index < xorKey.length) {
                int i = swapFlag + 79;
                swapCounter = i % 128;
                // Each int is split into high and low 16-bit chars and then reassembled:
                // 0x12345678 becomes 0x1234 and 0x5678, then 0x12345678 again.
                cipherChars[0] = (char) (xorKey[cipher.index] >> 16);
                cipherChars[1] = (char) xorKey[cipher.index];
                cipherChars[2] = (char) (xorKey[cipher.index + 1] >> 16);
                cipherChars[3] = (char) xorKey[cipher.index + 1];
                cipher.left = (cipherChars[0] << 16) + cipherChars[1];
                cipher.right = (cipherChars[2] << 16) + cipherChars[3];
                BlockCipher.reverseKey(ints2);
                int round = 0;
                // In each round, left is XORed with subkey round, mixed by roundFunction and
                // combined by the reflected four-argument method. The halves then swap, so that
                // result becomes the new right.
                while (round < 16) {
                    int i2 = swapCounter + 21;
                    swapFlag = i2 % 128;
                    cipher.left ^= ints2[round];
                    int roundValue = BlockCipher.roundFunction(cipher.left);
                    try {
                        Object[] objArr2 = new Object[4];
                        objArr2[3] = cipher;
                        objArr2[2] = cipher;
                        objArr2[1] = roundValue;
                        objArr2[0] = cipher;
                        Object method = ReflectionCache.methodCache.get(1896977270);
                        if (method == null) {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class loadedClass = (Class) ReflectionCache.loadClass((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 35, 1008 - ExpandableListView.getPackedPositionChild(0L), (char) (ViewConfiguration.getKeyRepeatDelay() >> 16));
                            byte five = (byte) 5;
                            byte zero = (byte) (five - 5);
                            Object[] nameOut = new Object[1];
                            decodeBytes(five, zero, (byte) (zero - 1), nameOut);
                            method = loadedClass.getMethod((String) nameOut[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(1896977270, method);
                        }
                        int encodedSeed = (Integer) ((Method) method).invoke(null, objArr2);
                        cipher.left = cipher.right;
                        cipher.right = encodedSeed;
                        round++;
                        int i3 = swapCounter + 5;
                        swapFlag = i3 % 128;
                    } catch (Throwable cause2) {
                        Throwable th2 = cause2.getCause();
                        if (th2 != null) {
                            throw th2;
                        }
                        throw cause2;
                    }
                }
                // The last round's swap is undone, then subkeys 16 and 17 are XORed into right and
                // left.
                int encodedSeed2 = cipher.left;
                cipher.left = cipher.right;
                cipher.right = encodedSeed2;
                cipher.right ^= ints2[16];
                cipher.left ^= ints2[17];
                int encodedSeed3 = cipher.left;
                int encodedSeed4 = cipher.right;
                cipherChars[0] = (char) (cipher.left >>> 16);
                cipherChars[1] = (char) cipher.left;
                cipherChars[2] = (char) (cipher.right >>> 16);
                cipherChars[3] = (char) cipher.right;
                BlockCipher.reverseKey(ints2);
                outputChars[cipher.index * 2] = cipherChars[0];
                outputChars[(cipher.index * 2) + 1] = cipherChars[1];
                outputChars[(cipher.index * 2) + 2] = cipherChars[2];
                outputChars[(cipher.index * 2) + 3] = cipherChars[3];
                try {
                    Object[] objArr3 = new Object[2];
                    objArr3[1] = cipher;
                    objArr3[0] = cipher;
                    Object method = ReflectionCache.methodCache.get(-2086988084);
                    if (method == null) {
                        Class loadedClass = (Class) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 35, Color.blue(0) + 1219, (char) (17292 - (ViewConfiguration.getScrollDefaultDelay() >> 16)));
                        byte zero = (byte) 0;
                        Object[] nameOut = new Object[1];
                        decodeBytes(zero, zero, (byte) (zero - 1), nameOut);
                        method = loadedClass.getMethod((String) nameOut[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-2086988084, method);
                    }
                    ((Method) method).invoke(null, objArr3);
                } catch (Throwable cause3) {
                    Throwable th3 = cause3.getCause();
                    if (th3 != null) {
                        throw th3;
                    }
                    throw cause3;
                }
            }
            // Only the first startPosition chars are kept: with 24 decrypted chars and
            // startPosition 22, the string has 22 chars, and a value above the buffer size throws.
            output[0] = new String(outputChars, 0, startPosition);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static {
        // All of this runs before any static method such as createIntent can be called.
        initStatics();
        swapCounter = 0;
        swapFlag = 1;
        stateIndex7 = 0;
        stateFlag = 1;
        encodedIds = new int[]{};
    }

    /**
     * Pairs with onCreate: getParcelableExtra finds the instrument only if onCreate rebuilds the
     * same key string from decodeString.
     */
    public static Intent createIntent(Context context, PaymentInstrument paymentInstrument) {
        Intent intent = new Intent(context, ManageCardOptionsActivity.class);
        int[] iArr = new int[0];
        Object[] objArr = new Object[1];
        // A jump-tap timeout below 65536 ms shifts right to 0, so the requested length is 22.
        decodeString(iArr, 22 - (ViewConfiguration.getJumpTapTimeout() >> 16), objArr);
        intent.putExtra(((String) objArr[0]).intern(), paymentInstrument);
        int i = stateIndex7 + 107;
        stateFlag = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle event) {
        int i = stateFlag + 113;
        stateIndex7 = i % 128;
        super.onCreate(event);
        setContentView(R.layout.activity_general);
        this.strManageCard = getString(R.string.manage_card_label);
        this.strEditPinSaveSuccess = getString(R.string.edit_card_options_pin_save_success);
        configureToolbarWithBackButton(this.strManageCard);
        Intent intent = getIntent();
        int[] referenceData = new int[0];
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        Object[] objArr = new Object[1];
        // SystemClock.currentThreadTimeMillis measures the thread's running time, so the sign term
        // is 1 once a millisecond has passed, giving 22, and 0 at a zero reading, giving 23.
        decodeString(referenceData, 23 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1), objArr);
        // Bundle keys compare by content. If the decoded key differs from the one createIntent
        // wrote, this yields null and the fragment receives null.
        PaymentInstrument paymentInstrument = (PaymentInstrument) intent.getParcelableExtra(((String) objArr[0]).intern());
        this.paymentInstrument = paymentInstrument;
        // The container id must exist in the activity_general layout set above.
        loadFragment(EditCardOptionsFragment.newInstance(paymentInstrument), false, R.id.fragment_container);
        int i2 = stateFlag + 101;
        stateIndex7 = i2 % 128;
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        boolean z;
        boolean z2 = true;
        // The request code tested depends on the parity of stateFlag + 21. An even sum checks
        // REQUEST_CODE_MANAGE_PIN (78) and an odd sum checks 79; with stateFlag at 1, the sum 22
        // is even.
        int i = stateFlag + 21;
        stateIndex7 = i % 128;
        if (i % 2 != 0) {
            super.onActivityResult(requestCode, result, data);
            if (requestCode == 79) {
                z = true;
            } else {
                z = false;
            }
        } else {
            super.onActivityResult(requestCode, result, data);
            if (requestCode != 78) {
                z2 = false;
            }
            z = z2;
        }
        if (z) {
            int i2 = stateFlag + 3;
            stateIndex7 = i2 % 128;
            // -1 is Activity.RESULT_OK, so a cancelled or failed PIN change shows no alert.
            if (result == -1) {
                AlertManager.showAlert(this, this.strEditPinSaveSuccess, AlertManager.ErrorSeverity.SUCCESS, false);
                int i3 = stateIndex7 + 107;
                stateFlag = i3 % 128;
            }
        }
    }

    @Override
    public ScreenName getScreenName() {
        int i = stateFlag + 119;
        stateIndex7 = i % 128;
        int i2 = i % 2;
        ScreenName screenName = ScreenName.MANAGE_CARD;
        int i3 = stateFlag + 9;
        stateIndex7 = i3 % 128;
        return screenName;
    }

    public void disableWindowTouches(boolean z) {
        int i = stateFlag + 29;
        stateIndex7 = i % 128;
        boolean z2 = i % 2 != 0;
        disableTouchables(z);
        if (z2) {
            throw null;
        }
        int i2 = stateFlag + 91;
        stateIndex7 = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 32 / 0;
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the compiler accepts the throw without a
        // throws clause. The method never returns, and its RuntimeException type lets callers
        // write throw rethrow(x) to end a branch.
        throw (T) thrown;
    }
}
