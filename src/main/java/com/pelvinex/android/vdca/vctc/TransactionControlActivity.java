/*
 * Hosts the card-controls screen for one card. createIntent stores the card GUID under an extra
 * key, and onCreate reads it back under a key decoded the same way and passes it to a
 * CardControlsFragment, whose callbacks end the screen or show errors. The extra keys and the SMS
 * help anchor come from decryptString, which maps intTable entries through a reflected method into
 * round keys and runs a 16-round Feistel-style loop over pairs of ints. decodeName builds each
 * reflected method name from stringBytes. The activity methods advance the shared counterA and
 * counterB, and the parity of each sum picks the branch taken.
 */
package com.pelvinex.android.vdca.vctc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.errors2.ErrorDialogs;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.network.ApiException2;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.android.vmcp.activities.BaseActivity;

import java.lang.reflect.Method;

/**
 * Implements the fragment's TransactionControlsCallback, so CardControlsFragment reports save,
 * failure and reactivation back through the methods below.
 */
public class TransactionControlActivity extends VdcaActivity implements CardControlsFragment.TransactionControlsCallback {
    /**
     * Source for decodeName: running sums over these entries become reflected method names, and
     * stringBytes[1] seeds every name decoded here.
     */
    public static byte[] stringBytes = null;
    public static int keyOffset;
    /**
     * Raw key table; decryptString passes each entry through a reflected int method, and the
     * rounds need at least 18 results, since they index keys 0 to 17.
     */
    private static int[] intTable;
    /**
     * counterC and counterD are advanced only inside decryptString, while counterA and counterB
     * are advanced by the activity methods; each update stays within 0 to 127 through % 128.
     */
    private static int counterC;
    private static int counterD;
    private static int counterA;
    private static int counterB;
    private static final String TAG;
    String strTxnControlsTitle;
    /**
     * Card identifier read from the launching intent in onCreate and passed to
     * CardControlsFragment.newInstance; it is null if the extra is absent.
     */
    private String panGuid;

    /**
     * onCreate must decode the same key as this method, or its lookup of the GUID will not match.
     */
    public static Intent createIntent(Context context, String panGuid2) {
        Intent intent = new Intent(context, TransactionControlActivity.class);
        int[] iArr = {};
        // TextUtils.lastIndexOf on an empty string finds nothing and returns -1, so the decoded
        // key length is 12.
        int i2 = TextUtils.lastIndexOf("", '0') + 13;
        Object[] objArr = new Object[1];
        decryptString(iArr, i2, objArr);
        // intern() returns the canonical instance of the decoded key, so repeated decodes share
        // one String.
        intent.putExtra(((String) objArr[0]).intern(), panGuid2);
        // With the counters left by the static initializer, 62 + 91 = 153 gives counterB 25, and
        // the odd sum takes the return path.
        int a2 = counterA + 91;
        counterB = a2 % 128;
        if ((a2 % 2 == 0 ? 40 : 56) == 40) {
            throw null;
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle bundle) {
        int a = counterB + 45;
        counterA = a % 128;
        int i = a % 2;
        super.onCreate(bundle);
        setContentView(com.pelvinex.app.vbaagent.R.layout.activity_general);
        this.strTxnControlsTitle = getString(com.pelvinex.app.vbaagent.R.string.ctc_card_controls_title);
        Intent intent = getIntent();
        int[] iArr = {};
        // The window touch slop is far below 256, so the shift gives 0 and the length is 12, the
        // same key length createIntent uses.
        int i2 = 12 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        Object[] objArr = new Object[1];
        decryptString(iArr, i2, objArr);
        this.panGuid = intent.getStringExtra(((String) objArr[0]).intern());
        configureToolbarWithBackButton(this.strTxnControlsTitle);
        // The fragment is created with the GUID just read from the intent, after the toolbar has
        // been configured.
        loadFragment(CardControlsFragment.newInstance(this.panGuid), false, com.pelvinex.app.vbaagent.R.id.fragment_container);
        int a3 = counterA + 97;
        counterB = a3 % 128;
        if ((a3 % 2 == 0 ? 24 : 46) != 46) {
            throw null;
        }
    }

    @Override
    public ScreenName getScreenName() {
        // The parity of counterB + 13 picks the branch; the path that returns always yields
        // CARD_CONTROLS.
        int a = counterB + 13;
        counterA = a % 128;
        if ((a % 2 != 0 ? 55 : 88) != 88) {
            ScreenName screenName = ScreenName.CARD_CONTROLS;
            throw null;
        }
        ScreenName screenName = ScreenName.CARD_CONTROLS;
        int a2 = counterA + 17;
        counterB = a2 % 128;
        int i = a2 % 2;
        return screenName;
    }

    @Override
    public FlowName getFlowName() {
        // When the inherited flow differs, it is first set to TRANSACTION_CONTROL in
        // mUserSessionData; the value returned is what super reports after that update.
        if ((super.getFlowName() != FlowName.TRANSACTION_CONTROL ? 1 : 0) == 1) {
            int i = counterA + 91;
            counterB = i % 128;
            if ((i % 2 == 0 ? 71 : 56) != 56) {
                this.mUserSessionData.setFlowName(FlowName.TRANSACTION_CONTROL);
                throw null;
            }
            this.mUserSessionData.setFlowName(FlowName.TRANSACTION_CONTROL);
            int a = counterB + 19;
            counterA = a % 128;
            int i2 = a % 2;
        }
        return super.getFlowName();
    }

    @Override
    public String getSmsHelpAnchor() {
        int a = counterA + 103;
        counterB = a % 128;
        Object obj;
        // The parity of counterA + 103 picks the branch: combineMeasuredStates(1, 1) is 1 | 1 = 1,
        // giving a one-character decode, while combineMeasuredStates(0, 0) is 0, giving 18
        // characters.
        if ((a % 2 == 0 ? 43 : 36) != 36) {
            int[] iArr = {};
            int i2 = View.combineMeasuredStates(1, 1) * 1;
            Object[] objArr = new Object[1];
            decryptString(iArr, i2, objArr);
            obj = objArr[0];
        } else {
            int[] iArr2 = {};
            int i3 = 18 - View.combineMeasuredStates(0, 0);
            Object[] objArr2 = new Object[1];
            decryptString(iArr2, i3, objArr2);
            obj = objArr2[0];
        }
        return ((String) obj).intern();
    }

    @Override
    public void onSaveTransactionControls(String message) {
        // Shows the given message as a SUCCESS alert, then returns -1 (Activity.RESULT_OK) to the
        // caller and closes this screen.
        AlertManager.showAlert(new AlertManager.Alert(message, AlertManager.ErrorSeverity.SUCCESS, true));
        setResult(-1);
        finish();
        int a = counterA + 81;
        counterB = a % 128;
        int i = a % 2;
    }

    @Override
    public void onFailure(ApiException2 exception) {
        // The error dialog appears only while BaseActivity reports this activity as active, so a
        // failure reported afterwards shows nothing.
        if ((BaseActivity.isActivityActive(this) ? 11 : 30) != 30) {
            int a = counterB + 75;
            counterA = a % 128;
            int i = a % 2;
            ErrorDialogs.showDialog(this, exception.getLocalizedMessage(), false);
        }
        int a = counterB + 125;
        counterA = a % 128;
        if ((a % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
        int i = 92 / 0;
    }

    @Override
    public void onSuccessfulCardReactivation() {
        int a = counterB + 7;
        counterA = a % 128;
        int c = a % 2 != 0 ? 44 : 11;
        // Reports RESULT_OK (-1) but, unlike onSaveTransactionControls, leaves the activity open.
        setResult(-1);
        if (c != 11) {
            throw null;
        }
        int a2 = counterA + 89;
        counterB = a2 % 128;
        int i = a2 % 2;
    }

    // Decodes an encrypted string block-wise with the round keys derived from intTable.
    private static void decryptString(int[] encoded, int length, Object[] out) {
        if (encoded.length == 0 || intTable == null || intTable.length == 0) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // The result goes into out[0]. length sets how many decoded characters are kept and must
        // not exceed encoded.length * 2, or the final String constructor throws.
        try {
            BlockCipher blockCipher = new BlockCipher();
            char[] block = new char[4];
            // Each input int yields two 16-bit chars, so the output holds two chars per int.
            char[] result = new char[encoded.length * 2];
            int[] keyTable = intTable;
            if (keyTable != null) {
                int keyTableLength = keyTable.length;
                // First pass: each intTable entry goes through the reflected int method; below,
                // only the length of this array is used.
                int[] decodedKeys = new int[keyTableLength];
                for (int k = 0; k < keyTableLength; k++) {
                    int i2 = counterC + 119;
                    counterD = i2 % 128;
                    int i3 = i2 % 2;
                    int entry = keyTable[k];
                    int intValue;
                    try {
                        Object[] args = {entry};
                        // The Method is resolved once and cached in ReflectionCache.methodCache
                        // under a fixed int key, and later entries and later decodes reuse it.
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            int i5 = 36 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            // While uptimeMillis and currentThreadTimeMillis are positive, the
                            // comparisons give 1534 and char 0. The double-tap timeout shifts to
                            // 0, giving 36, so this is the same (36, 1534, 0) triple the second
                            // pass computes.
                            Class cls = (Class) ReflectionCache.resolveClass(i5,
                                    (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1533,
                                    (char) (1
                                    - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)));
                            byte b1 = (byte) stringBytes[1];
                            byte b2 = (byte) b1;
                            Object[] nameOut = new Object[1];
                            decodeName(b1, b2, (byte) b2, nameOut);
                            method = cls.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e2) {
                        Throwable cause = e2.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e2;
                    }
                    decodedKeys[k] = intValue;
                }
                keyTable = decodedKeys;
            }
            int tableLength = keyTable.length;
            int[] roundKeys = new int[tableLength];
            // Second pass maps intTable again, and its first tableLength results are copied into
            // roundKeys for the rounds.
            int[] sourceTable = intTable;
            if (sourceTable != null) {
                int i1 = counterC + 37;
                counterD = i1 % 128;
                int i2 = i1 % 2;
                int sourceLength = sourceTable.length;
                int[] decodedTable = new int[sourceLength];
                for (int k = 0; k < sourceLength; k++) {
                    int entry = sourceTable[k];
                    int intValue;
                    try {
                        Object[] args = {entry};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            // The framework timeouts and fade length are far below 65536, so each
                            // shift gives 0 and the triple is again (36, 1534, 0).
                            Class cls = (Class) ReflectionCache.resolveClass(36
                                    - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                    (ViewConfiguration.getFadingEdgeLength() >> 16) + 1534,
                                    (char) (ViewConfiguration.getLongPressTimeout() >> 16));
                            byte b1 = (byte) stringBytes[1];
                            byte b2 = (byte) b1;
                            Object[] nameOut = new Object[1];
                            decodeName(b1, b2, (byte) b2, nameOut);
                            method = cls.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e2) {
                        Throwable cause = e2.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e2;
                    }
                    decodedTable[k] = intValue;
                }
                sourceTable = decodedTable;
            }
            System.arraycopy(sourceTable, 0, roundKeys, 0, tableLength);
            blockCipher.position = 0;
            // Loops until blockCipher.position reaches encoded.length. Nothing in this method
            // changes position; after each block the only further use of blockCipher is the
            // reflected call that receives it.
            while ((blockCipher.position < encoded.length ? 64 : 90) != 90) {
                int i1 = counterC + 43;
                counterD = i1 % 128;
                int i2 = i1 % 2;
                // Each block reads two ints and splits each into its high and low 16-bit halves;
                // for example, 0x00410042 gives 'A' then 'B'.
                block[0] = (char) (encoded[blockCipher.position] >> 16);
                block[1] = (char) encoded[blockCipher.position];
                block[2] = (char) (encoded[blockCipher.position + 1] >> 16);
                block[3] = (char) encoded[blockCipher.position + 1];
                // A char is unsigned, so (block[0] << 16) + block[1] restores the original int
                // bits.
                blockCipher.left = (block[0] << 16) + block[1];
                blockCipher.right = (block[2] << 16) + block[3];
                BlockCipher.expandKey(roundKeys);
                int round = 0;
                while (true) {
                    // After 16 rounds the halves are swapped back and XORed with roundKeys[16] and
                    // [17], then written as four chars starting at position * 2.
                    if ((round < 16 ? 1 : 0) != 1) {
                        int swap = blockCipher.left;
                        blockCipher.left = blockCipher.right;
                        blockCipher.right = swap;
                        blockCipher.right ^= roundKeys[16];
                        blockCipher.left ^= roundKeys[17];
                        int finalLeft = blockCipher.left;
                        int finalRight = blockCipher.right;
                        // >>> 16 takes the upper half without sign extension, mirroring the split
                        // at the top of the block.
                        block[0] = (char) (blockCipher.left >>> 16);
                        block[1] = (char) blockCipher.left;
                        block[2] = (char) (blockCipher.right >>> 16);
                        block[3] = (char) blockCipher.right;
                        BlockCipher.expandKey(roundKeys);
                        result[blockCipher.position * 2] = block[0];
                        result[blockCipher.position * 2 + 1] = block[1];
                        result[blockCipher.position * 2 + 2] = block[2];
                        result[blockCipher.position * 2 + 3] = block[3];
                        try {
                            Object[] args = {blockCipher, blockCipher};
                            Object method = ReflectionCache.methodCache.get(-2086988084);
                            if (method == null) {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                Class cls = (Class) ReflectionCache.resolveClass(36
                                        - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                        (android.os.Process.myTid() >> 22) + 1219,
                                        (char) (17292 - View.MeasureSpec.getMode(0)));
                                byte b1 = (byte) stringBytes[1];
                                byte b2 = (byte) b1;
                                Object[] nameOut = new Object[1];
                                decodeName(b1, b2, (byte) (b2 | 9), nameOut);
                                method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-2086988084, method);
                            }
                            ((Method) method).invoke(null, args);
                            // Leaves the round loop once the finished block has been handed to the
                            // reflected call; the outer while then tests position again.
                            break;
                        } catch (Throwable e2) {
                            Throwable cause = e2.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e2;
                        }
                    }
                    // One round: left is XORed with this round's key and passed through
                    // BlockCipher.transform and a reflected four-argument call. That call's int
                    // becomes the new right, and the old right becomes left.
                    blockCipher.left ^= roundKeys[round];
                    int transformed = BlockCipher.transform(blockCipher.left);
                    int intValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = blockCipher;
                        args[2] = blockCipher;
                        args[1] = transformed;
                        args[0] = blockCipher;
                        Object method = ReflectionCache.methodCache.get(1896977270);
                        if (method == null) {
                            // The jump-tap and tap timeouts shift to 0, and the scroll bar size
                            // shifted right by 8 is 0, so this resolves (35, 1009, 0).
                            Class cls = (Class) ReflectionCache.resolveClass(35
                                    - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                    1009 - (ViewConfiguration.getScrollBarSize() >> 8),
                                    (char) (ViewConfiguration.getTapTimeout() >> 16));
                            byte[] bytes = stringBytes;
                            byte b1 = (byte) bytes[1];
                            byte b2 = (byte) bytes.length;
                            Object[] nameOut = new Object[1];
                            // Here the value seed is stringBytes.length cast to byte, so this
                            // name's start value depends on the array length, not its second
                            // entry.
                            decodeName(b1, (byte) b1, b2, nameOut);
                            method = cls.getMethod((String) nameOut[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(1896977270, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e2) {
                        Throwable cause = e2.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e2;
                    }
                    blockCipher.left = blockCipher.right;
                    blockCipher.right = intValue;
                    round++;
                }
            }
            // Chars from the last four-char block that lie beyond length are dropped here.
            out[0] = new String(result, 0, length);
        } catch (Throwable undeclared) {
            // Any failure, checked or not, escapes through rethrow without a throws clause.
            throw rethrow(undeclared);
        }
    }

    static void initIntTable() {
        // Called from the static initializer, so the table is set before any static method can
        // decode.
        intTable = new int[]{};
    }

    // Builds a method name from the running sums of stringBytes.
    private static void decodeName(int lengthSeed, short offsetSeed, byte valueSeed, Object[] out) {
        // Writes count bytes. Each is the running sum that starts at valueSeed + 102 and adds
        // successive stringBytes entries from index 4 - 3 * offsetSeed onward.
        int value = valueSeed + 102;
        // count = 1 - 2 * lengthSeed, so a seed of -3 gives 7 bytes and a seed of 0 gives one byte
        // without reading stringBytes.
        int count = 1 - lengthSeed * 2;
        int index = 3 - offsetSeed * 3;
        byte[] bytes = stringBytes;
        byte[] decoded = new byte[count];
        int written = -1;
        int last = count - 1;
        // With no byte array, the start value also takes in index; only a one-byte name finishes
        // without reading the array.
        if (bytes == null) {
            written = -1;
            value = index + value;
        }
        while (true) {
            index++;
            written++;
            // The byte cast keeps the low 8 bits, so the running sum wraps modulo 256.
            decoded[written] = (byte) value;
            if (written == last) {
                // String(byte[], int hibyte) with hibyte 0 maps each byte to the char with the
                // same low 8 bits, U+0000 to U+00FF.
                out[0] = new String(decoded, 0);
                return;
            }
            value = bytes[index] + value;
        }
    }

    static void initStringBytes() {
        // Runs first in the static initializer, so stringBytes is set before initIntTable and
        // before any decodeName call.
        stringBytes = new byte[]{};
        keyOffset = 18;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // After erasure the cast to T performs no check, so the throwable leaves unchanged;
        // callers write throw rethrow(...) so the compiler sees the path end.
        throw (T) thrown;
    }

    static {
        initStringBytes();
        counterC = 0;
        counterD = 1;
        counterA = 0;
        counterB = 1;
        initIntTable();
        TAG = "TransactionControlActivity";
        // Leaves counterA at (1 + 61) % 128 = 62, the value the activity methods start from.
        int i = counterB + 61;
        counterA = i % 128;
        int i1 = i % 2;
    }
}
