/*
 * Models one transaction row and derives display text from it: a merchant label, the formatted
 * amount and a status label. localizeStatus maps a raw status to a localized string resource by
 * comparing it, ignoring case, with two strings produced by unscramble. unscramble reads its input
 * a pair of characters at a time and runs each pair through sixteen rounds of mixing done by a
 * routine looked up by reflection. buildMethodName supplies the reflected method names from
 * keyBytes. The static cursor and key fields are shared by every call, and the static initializer
 * fills keyBytes before any method runs.
 */
package com.pelvinex.android.vdca.app.actions;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.DateFormatUtil;
import com.pelvinex.android.vdca.app.logging.LocaleManager;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public final class Transaction  {

    private String merchantName;
    private String transactionDesc;
    private String transactionStatus;

    private String transactionType;
    private String transactionKey; private String visaTransactionId;
    private String transactionId;

    private String cardType;

    private String pan;
    private String postedDateTime, transactionDate;
    private Amount2 transactionAmount;

    /**
     * Prefers merchantName, falls back to transactionDesc, and returns an empty string, never
     * null, when both are null or empty, since TextUtils.isEmpty treats null and "" alike.
     */
    public String getDisplayMerchant() {

        if(!TextUtils.isEmpty(merchantName)) {

            return merchantName;
        }

        if (!TextUtils.isEmpty(transactionDesc)) {

            return transactionDesc;
        }

        return "";
    }

    public String getTransactionDate() {

        return transactionDate;
    }

    /**
     * Throws NullPointerException when transactionAmount is null; a null value inside the amount
     * gives an empty string instead.
     */
    public String getFormattedAmount() {

        return transactionAmount.format();
    }

    /**
     * Only title-cases the raw status; the localized mapping is done by localizeStatus.
     */
    public String getStatusLabel() {
        return DateFormatUtil.toTitleCase(transactionStatus);
    }


    /**
     * Null or empty status maps to the posted label; otherwise the first match, tested in order,
     * picks posted or pending, and no match returns the status unchanged. The locale is read from
     * the current session on each call.
     */
    public static String localizeStatus(String status) {
        if (TextUtils.isEmpty(status)) {
            return LocaleManager.getStringResWithKey(AppContainer.getInstance().getSession().getLocale().toString(), R.string.th_status_posted);
        }
        // decoded status names are 6 and 7 characters long
        Object[] firstMatch = new Object[1];
        // TextUtils.indexOf on an empty string finds nothing and returns -1, so the requested
        // length is -1 + 7 = 6.
        unscramble("", TextUtils.indexOf("", '0', 0, 0) + 7, firstMatch);
        // status is known to be non-empty here; the cast relies on unscramble always storing a
        // String in slot 0.
        if (((String) firstMatch[0]).intern().equalsIgnoreCase(status)) {
            return LocaleManager.getStringResWithKey(AppContainer.getInstance().getSession().getLocale().toString(), R.string.th_status_posted);
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        Object[] secondMatch = new Object[1];
        // Uptime is positive once the device has booted, so the sign term is 1 and the length is 8
        // - 1 = 7.
        unscramble("", 8 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1), secondMatch);
        if (((String) secondMatch[0]).intern().equalsIgnoreCase(status)) {
            return LocaleManager.getStringResWithKey(AppContainer.getInstance().getSession().getLocale().toString(), R.string.th_status_pending);
        }
        else {
            return status;
        }
    }

    /**
     * Offset stream read by buildMethodName; being public and static, one array is shared by all
     * callers.
     */
    public static  byte[] keyBytes = null;
    public static int keySeed  = 0;
    static {
        initKeyBytes();
    }
    /**
     * Runs from the static initializer; keySeed becomes 157 + 30 = 187.
     */
    static void initKeyBytes() {
        keyBytes = new byte[] {

        };
        keySeed =157 + 30;
    }
    /**
     * Counters carried across unscramble calls; their parity decides how each character pair is
     * loaded.
     */
    private static int cursorA=0, cursorB=1;
    /**
     * keyCharA and keyCharE are XORed with a long constant and narrowed to char to form round
     * keys; keyCharB and keyCharC go to the reflected routine unchanged.
     */
    private static char keyCharA = '\u3283', keyCharB = '\u5439', keyCharC = '\u730e', keyCharE = '\ue109';

    // Builds a reflective method name from the offsets in keyBytes.
    private static void buildMethodName(byte featureKey, byte validationKey, byte hashVal, Object[] nameOut) {

        byte[] nameParts = keyBytes;
        // Name length is 1 - 4 * hashVal, so hashVal 0 gives one character; offsetCounter starts
        // at 104 - validationKey, e.g. 104 for validationKey 0 and 103 for 1.
        int builderCounter = 1 - (hashVal * 4), streamCounter = 3 - (featureKey*2), offsetCounter = 104 - validationKey;
        byte[] resultBytes = new byte[builderCounter];
        int last = builderCounter - 1;
        // With a null array the start value is shifted by last; for a one-character name last is
        // 0, so nothing changes.
        if (nameParts == null) {
            offsetCounter += last;
        }
        int i = 0;
        // Each pass stores the running offset as a byte and then adds the next keyBytes entry; the
        // loop returns right after writing index last, so a one-character name never reads
        // keyBytes.
        while (true) {
            resultBytes[i] = (byte) offsetCounter;
            streamCounter ++;
            if (i == last) {
                // The high-byte argument 0 zero-extends each byte, so byte values map to chars
                // U+0000 to U+00FF.
                nameOut[0] = new String(resultBytes, 0);
                return;
            }
            i++;
            offsetCounter += nameParts[streamCounter];
        }
    }

    // Decodes a scrambled string in two-character blocks through a reflectively loaded mixing routine.
    private static void unscramble(String keyWord, int length, Object[] fieldNames) {
        if ("".equals(keyWord)) { fieldNames[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            cursorB = ((cursorA + 111) % 128);

            final char [] in = keyWord != null ? keyWord.toCharArray() : null;
            // The result String takes only the first length chars of this buffer, so length must
            // not exceed the input length.
            final char[] byk = new char[in.length];

                final DecodeState decodeByState;
                decodeByState = new DecodeState();
                decodeByState.position = 0;

                final char[] arrayc = new char[2];
                while (true) {
                    // Ends once position reaches the input length; nothing in this loop moves
                    // position except the reflected call at its end.
                    if (decodeByState.position >= in.length) {
                        fieldNames[0] = new String(byk, 0, length);
                        return;
                    }
                    cursorB = ((cursorA + 69) % 128);

                    // Reset for every pair and lowered by 40503 after each of 16 rounds, ending at
                    // 58224 - 16 * 40503 = -589824, well inside int range.
                    int intK =58224;
                    // cursorA starts at 0 and is only set to (cursorB + 81) % 128, so it stays
                    // even and cursorB stays odd, e.g. 0 gives 69, then 22 gives 91; the pair is
                    // therefore read from position and position + 1.
                    if (cursorB % 2 == 0) {
                        arrayc[0] = in[decodeByState.position];
                        arrayc[0] = in[decodeByState.position >>> 0];
                    }
                    else {
                        arrayc[0] = in[decodeByState.position];
                        arrayc[1] = in[decodeByState.position + 1];
                    }
                    for (int j = 0; j < 16; j++) {

                        char right = arrayc[1];
                        char left = arrayc[0];
                        // Addition binds tighter than XOR, so this is (left + intK) ^ ((left << 4)
                        // + key).
                        int mixedLeft = left + intK ^ (left << 4) + (char) (int) (keyCharA ^ 0x658bb0bbad39556eL);
                        int shiftedLeft = left >>> 5;
                        char newRight;
                        try {
                            Object[] args = {(int) right, mixedLeft, shiftedLeft, (int) keyCharC};
                            // Cached under a fixed int key, so loading the class and building the
                            // name happen only on a cache miss; the second half-round looks up the
                            // same key, so whichever runs first fills it.
                            Object method = ReflectionCache.methodCache.get(430886635);
                            if (method == null) {
                                // Packed position 0 is a group position, type 0, so classKey is
                                // 35; the default scroll friction is positive, giving 1499;
                                // indexOf with an empty needle returns start 0, giving 17037.
                                int classKey = ExpandableListView.getPackedPositionType(0L) + 35;
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class<?> target = (Class<?>) ReflectionCache.loadClass(classKey,
                                        1500 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                        (char) (17037 - TextUtils.indexOf("", "", 0, 0)));
                                Object[] nameOut = new Object[1];
                                buildMethodName((byte) 0, (byte) 0, (byte) 0, nameOut);
                                method = target.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(430886635, method);
                            }
                            // The returned Character becomes the new right half, which the second
                            // half-round then mixes into the left.
                            newRight = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        arrayc[1] = newRight;

                        char currentLeft = arrayc[0];
                        int mixedRight = newRight + intK ^ (newRight << 4) + (char) (int) (keyCharE ^ 0x658bb0bbad39556eL);
                        int shiftedRight = newRight >>> 5;
                        char newLeft;
                        try {
                            Object[] args = {(int) currentLeft, mixedRight, shiftedRight, (int) keyCharB};
                            Object method = ReflectionCache.methodCache.get(430886635);
                            if (method == null) {
                                // Each term evaluates to the same arguments as in the first
                                // half-round: 35, 1499 because the double-tap timeout shifted
                                // right by 16 is 0, and 17037 because the maximum volume is
                                // positive.
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                int classKey = 35 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                                int classOffset = 1499 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class<?> target = (Class<?>) ReflectionCache.loadClass(classKey, classOffset,
                                        (char) (17038 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)));
                                Object[] nameOut = new Object[1];
                                buildMethodName((byte) 0, (byte) 0, (byte) 0, nameOut);
                                method = target.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(430886635, method);
                            }
                            newLeft = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        arrayc[0] = newLeft;
                        intK -= 40503;
                    }

                    // The mixed pair is written back at the same indices it was read from.
                    byk[decodeByState.position] =(char) arrayc[0];
                    byk[decodeByState.position + 1] = (char) arrayc[1];
                    // advances the block position
                    try {
                        // Termination depends on this call advancing position, as nothing else in
                        // the loop changes it.
                        Object[] args = {decodeByState, decodeByState};
                        Object method = ReflectionCache.methodCache.get(665901706);
                        if (method == null) {
                            // getMode(0), getOffsetAfter("", 0) and the max key code shifted right
                            // by 16 all give 0, so this loads with 35, 1499 and 17037; the name
                            // comes from validationKey 1 and the method takes two Object
                            // arguments.
                            Class<?> target = (Class<?>) ReflectionCache.loadClass(View.MeasureSpec.getMode(0) + 35,
                                    1499 - TextUtils.getOffsetAfter("", 0),
                                    (char) ((KeyEvent.getMaxKeyCode() >> 16) + 17037));
                            Object[] nameOut = new Object[1];
                            buildMethodName((byte) 0, (byte) 1, (byte) 0, nameOut);
                            method = target.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(665901706, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    cursorA = ((cursorB + 81) % 128);
                }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked or not, propagates unwrapped;
     * the RuntimeException return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
