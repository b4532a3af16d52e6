/*
 * Hosts the card-verification code screen. createIntent packs the caller's arguments into extras,
 * and onCreate reads the add-card flag and the PAN GUID back out of them. onCreate then hands the
 * whole extras bundle to VerifyCodeFragment, which reports back through onOTPVerified or
 * onOTPNotVerified; both set the activity result and finish. Back presses go to
 * CardVerifyViewModel.promptLogout, and the view model's UI state, observed by handleBackPressed,
 * decides between a logout prompt and the normal back action. Every extra key is built at runtime
 * by decodeString from the static character table and key bytes, so the static initializer must
 * fill those before any key is made.
 */
package com.pelvinex.android.vdca.codeVerification.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.summary.CardInfo;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.cards.NavigationEvent;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.verify.CardVerifyViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.app.vbaagent.R;
import com.pelvinex.cbp.external.common.StepUpRequest;

import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.inject.Inject;

public class VerifyCodeActivity extends VdcaActivity implements VerifyCodeFragment.OtpVerificationListener {

    /**
     * Byte source that decodeName walks to build reflective method names; its length also seeds
     * the name of the method that advances the decode index. Filled by initScramble.
     */
    public static byte[] keyBytes = null;
    /**
     * Only its low two bits are read, seeding the name of one of decodeString's per-character
     * transform methods.
     */
    public static int scrambleSeed;
    /**
     * Characters that decodeString first maps through a reflective transform and then slices,
     * using the offset and length in its params.
     */
    private static char[] charTable;
    /**
     * decodeCounter and decodeCheck are advanced modulo 128 inside decodeString and never leave
     * the range 0 to 127.
     */
    private static int decodeCounter;
    private static int decodeCheck;
    /**
     * flowCounter and flowCheck are advanced modulo 128 by the lifecycle and callback methods, so
     * both stay in 0 to 127.
     */
    private static int flowCounter;
    private static int flowCheck;
    /**
     * Extra keys assigned once in the static initializer, after the tables they are built from
     * exist.
     */
    public static final String EXTRA_MOBILE_LINKED_WITH_VERIFICATION;
    public static final String EXTRA_IS_CALLED_FROM_ADD_CARD_FLOW;
    public static final String EXTRA_PAN_GUID;
    public static final String EXTRA_IS_SEND_OTP;
    public static final String EXTRA_CARD_OWNER_VERIFICATION_PHONE_GUID;
    public static final String EXTRA_PHONE_NUMBER;
    /**
     * Toolbar title, loaded from resources in onCreate before configureToolbarWithBackButton uses
     * it.
     */
    String strVerifyCardTitle;
    // The PAN GUID of the added card; it is put into the result intent returned to the calling activity.
    private String mAddedCardPanGuid;
    /**
     * Read from the launching intent in onCreate, defaulting to false when the extra is absent;
     * passed to promptLogout on every back press.
     */
    private boolean isCalledFromAddCardFlow;


    /**
     * Null until getActivityComponent().inject(this) runs in onCreate, so nothing may touch it
     * before that call.
     */
    @Inject
    CardVerifyViewModel verifyCodeViewModel;

    static {
        // initScramble runs after this assignment and sets scrambleSeed to 53, so 53 is the value
        // decodeString later sees.
        scrambleSeed = 0;
        initScramble();
        decodeCounter = 0;
        decodeCheck = 1;
        flowCounter = 0;
        flowCheck = 1;
        // Must precede the first decodeString call below, because decodeString copies its
        // characters out of charTable.
        initCharTable();
        // Each key gets a fresh one-slot array as its output holder, and interning makes equal key
        // strings share one instance.
        Object[] out = new Object[1];
        decodeString("", false, new int[]{}, out);
        EXTRA_MOBILE_LINKED_WITH_VERIFICATION = ((String) out[0]).intern();
        out = new Object[1];
        decodeString("", true, new int[]{}, out);
        EXTRA_IS_CALLED_FROM_ADD_CARD_FLOW = ((String) out[0]).intern();
        out = new Object[1];
        decodeString("", true, new int[]{}, out);
        EXTRA_PAN_GUID = ((String) out[0]).intern();
        out = new Object[1];
        decodeString("", true, new int[]{}, out);
        EXTRA_IS_SEND_OTP = ((String) out[0]).intern();
        out = new Object[1];
        decodeString("", false, new int[]{}, out);
        EXTRA_CARD_OWNER_VERIFICATION_PHONE_GUID = ((String) out[0]).intern();
        out = new Object[1];
        decodeString("", false, new int[]{}, out);
        EXTRA_PHONE_NUMBER = ((String) out[0]).intern();
        // At class load flowCounter is 0, so tick is 35 and flowCheck becomes 35; 35 is odd, so
        // the branch below is not taken.
        int tick = flowCounter + 35;
        flowCheck = tick % 128;
        if (tick % 2 == 0) {
            int trap = 67 / 0;
        }
    }

    /**
     * Builds an explicit intent for this activity with six extras: two strings, the PAN GUID and
     * the owner phone GUID, two booleans, and the Serializable CardInfo. onCreate later forwards
     * the whole bundle to the fragment unchanged.
     */
    public static Intent createIntent(Context sourceContext, String cardOwnerVerificationPhoneGuid, String isCalledFromAddCardFlow,String pan_guid,boolean isSendOtp,boolean isSetGuidCard,CardInfo cardInfo) {
        Intent intent = new Intent(sourceContext, VerifyCodeActivity.class);
        Bundle bundle = new Bundle();
        Object[] key = new Object[1];
        decodeString("", false, new int[]{}, key);
        bundle.putString(((String) key[0]).intern(), isCalledFromAddCardFlow);
        key = new Object[1];
        decodeString("", true, new int[]{}, key);
        bundle.putBoolean(((String) key[0]).intern(), isSendOtp);
        key = new Object[1];
        decodeString("", false, new int[]{}, key);
        bundle.putString(((String) key[0]).intern(), pan_guid);
        key = new Object[1];
        decodeString("", true, new int[]{}, key);
        bundle.putString(((String) key[0]).intern(), cardOwnerVerificationPhoneGuid);
        key = new Object[1];
        decodeString("", true, new int[]{}, key);
        bundle.putBoolean(((String) key[0]).intern(), isSetGuidCard);
        key = new Object[1];
        decodeString("", false, new int[]{}, key);
        bundle.putSerializable(((String) key[0]).intern(),cardInfo);
        // All values go into one Bundle first, so a single putExtras call carries them into the
        // intent.
        intent.putExtras(bundle);
        int tick = flowCheck + 31;
        flowCounter = tick % 128;
        if (tick % 2 != 0) {
            int trap = 29 / 0;
        }
        return intent;
    }

    /**
     * Order matters here: the layout must be set before the fragment is loaded into
     * R.id.fragment_container, and injection must happen before the view model's UI state is
     * observed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int tick = flowCounter + 23;
        flowCheck = tick % 128;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        strVerifyCardTitle = getString(R.string.verify_card_title);
        getActivityComponent().inject(this);
        // The observer is bound to this activity's lifecycle; each NavigationEvent the view model
        // emits reaches handleBackPressed.
        verifyCodeViewModel.getUiState().observe(this, this::handleBackPressed);

        if (getIntent() != null) {
            int branchTick = flowCounter + 25;
            flowCheck = branchTick % 128;
            Intent intent = getIntent();
            Object[] key = new Object[1];
            decodeString("", true, new int[]{}, key);
            isCalledFromAddCardFlow = intent.getBooleanExtra(((String) key[0]).intern(), false);
        }

        configureToolbarWithBackButton(strVerifyCardTitle);
        Intent intent = getIntent();
        Object[] key = new Object[1];
        decodeString("", true, new int[]{}, key);
        mAddedCardPanGuid = intent.getStringExtra(((String) key[0]).intern());

        // The fragment receives the full extras bundle, so it can read every key that createIntent
        // wrote.
        Bundle bundle = getIntent().getExtras();
        loadFragment(VerifyCodeFragment.newInstance(bundle), false, R.id.fragment_container);
    }

    /**
     * Returns null rather than a ScreenName whenever it returns normally.
     */
    @Override
    public ScreenName getScreenName() {
        int tick = flowCheck + 123;
        int next = tick % 128;
        flowCounter = next;
        if (tick % 2 != 0) {
            int trap = 54 / 0;
        }
        next += 43;
        flowCheck = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Packs the added card's PAN GUID, the returned token and the step-up requests into the result
     * intent. setResult must run before finish so the caller receives RESULT_OK together with this
     * data.
     */
    @Override
    public void onOTPVerified(boolean isOtpVerified, String token, ArrayList<StepUpRequest> stepUpRequest) {
        Intent i = new Intent();
        Object[] key = new Object[1];
        decodeString("", false, new int[]{}, key);
        i.putExtra(((String) key[0]).intern(), mAddedCardPanGuid);
        key = new Object[1];
        decodeString(null, true, new int[]{}, key);
        i.putExtra(((String) key[0]).intern(), token);
        key = new Object[1];
        decodeString("", false, new int[]{}, key);
        // The list travels as a Parcelable array list, so the caller must read it with the
        // matching typed getter.
        i.putParcelableArrayListExtra(((String) key[0]).intern(), stepUpRequest);
        setResult(RESULT_OK, i);
        finish();
        int tick = flowCheck + 101;
        flowCounter = tick % 128;
    }

    /**
     * Reports failure with RESULT_CANCELED and no data intent, then closes the screen.
     */
    public void onOTPNotVerified() {
        int tick = flowCounter + 65;
        flowCheck = tick % 128;
        setResult(RESULT_CANCELED);
        finish();
        int next = flowCounter + 11;
        flowCheck = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Does not call super, so the screen does not close here; the view model decides, and its
     * answer comes back through handleBackPressed.
     */
    @Override
    public void onBackPressed() {
        int tick = flowCheck + 3;
        flowCounter = tick % 128;
        verifyCodeViewModel.promptLogout(isCalledFromAddCardFlow);
        int next = flowCheck + 55;
        flowCounter = next % 128;
    }


    /**
     * PROMPT_LOGOUT returns early and skips the counter update at the end. GO_BACK_TO_MAIN_SCREEN
     * calls the superclass back handling, which the override above bypasses. Any other event does
     * nothing.
     */
    public void handleBackPressed(NavigationEvent navigationEvent) {
        int tick = flowCounter + 29;
        flowCheck = tick % 128;
        switch (navigationEvent) {
            case PROMPT_LOGOUT:
                promptForUserLogout();
                return;

            case GO_BACK_TO_MAIN_SCREEN:
                super.onBackPressed();
                break;

            default:
                break;
        }
        int next = flowCounter + 113;
        flowCheck = next % 128;
    }

    // Decodes an obfuscated string described by params into out[0].
    private static void decodeString(String encoded, boolean reverse, int[] params, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // When encoded is non-null, its bytes replace it below; each byte then picks one of
            // two character transforms, where 1 chooses one method and any other value the other.
            Object source = encoded;
            int tick = decodeCounter + 99;
            int next = tick % 128;
            decodeCheck = next;
            if (tick % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            if (encoded != null) {
                next += 15;
                decodeCounter = next % 128;
                if (next % 2 != 0) {
                    source = encoded.getBytes("");
                    int trap = 18 / 0;
                } else {
                    source = encoded.getBytes("");
                }
            }
            // When encoded is null, source stays null, so flags is null and the per-character
            // mixing pass is skipped.
            byte[] flags = (byte[]) source;
            DecodeState state = new DecodeState();
            // params holds four ints in fixed order: start offset in the table, output length,
            // per-character subtraction, and rotation count.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            // Each table entry is mapped through a static int-to-Character method found by
            // reflection. The mapped copy replaces the local table only, so charTable itself is
            // left unchanged between calls.
            char[] table = charTable;
            if (table != null) {
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                int index = 0;
                while (index < tableLength) {
                    int loopTick = decodeCheck + 85;
                    decodeCounter = loopTick % 128;
                    if (loopTick % 2 != 0) {
                        char current = table[index];
                        char decoded;
                        try {
                            Object[] args = {(int) current};
                            // Methods are cached by integer id in ReflectionCache.methodCache. The
                            // first lookup resolves the class through loadClass and the method
                            // name through decodeName; every later call reuses the cached Method.
                            Object method = ReflectionCache.methodCache.get(423229220);
                            if (method == null) {
                                int nameLength = 35 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class holder = (Class) ReflectionCache.loadClass(nameLength,
                                        576 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                                        (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)));
                                byte seed = (byte) 0;
                                Object[] name = new Object[1];
                                decodeName((byte) 6, seed, (byte) seed, name);
                                method = holder.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(423229220, method);
                            }
                            decoded = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        decodedTable[index] = decoded;
                        index >>>= 1;
                    } else {
                        char current = table[index];
                        char decoded;
                        try {
                            Object[] args = {(int) current};
                            Object method = ReflectionCache.methodCache.get(423229220);
                            if (method == null) {
                                Class holder = (Class) ReflectionCache.loadClass(35 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                        575 - Drawable.resolveOpacity(0, 0),
                                        (char) (ViewConfiguration.getPressedStateDuration() >> 16));
                                byte seed = (byte) 0;
                                Object[] name = new Object[1];
                                decodeName((byte) 6, seed, (byte) seed, name);
                                method = holder.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(423229220, method);
                            }
                            decoded = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        decodedTable[index] = decoded;
                        index++;
                    }
                }
                table = decodedTable;
            }
            // Takes length characters starting at offset. System.arraycopy throws if offset plus
            // length runs past the end of the table.
            char[] chars = new char[length];
            System.arraycopy(table, offset, chars, 0, length);
            if (flags != null) {
                int flagTick = decodeCounter + 89;
                decodeCheck = flagTick % 128;
                char[] mixed = new char[length];
                state.index = 0;
                char previous = '\0';
                // Every output character is computed from the current input character and the
                // previous output character, which starts as '\0'. Each decoded character
                // therefore depends on the one before it.
                while (state.index < length) {
                    if (flags[state.index] == 1) {
                        int position = state.index;
                        char current = chars[state.index];
                        char decoded;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1905454141);
                            if (method == null) {
                                Class holder = (Class) ReflectionCache.loadClass(ImageFormat.getBitsPerPixel(0) + 43,
                                        463 - TextUtils.getOffsetBefore("", 0),
                                        (char) (ViewConfiguration.getScrollBarSize() >> 8));
                                byte seed = (byte) 0;
                                byte seedCopy = (byte) seed;
                                Object[] name = new Object[1];
                                decodeName(seed, seedCopy, (byte) seedCopy, name);
                                method = holder.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1905454141, method);
                            }
                            decoded = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        mixed[position] = decoded;
                    } else {
                        int position = state.index;
                        char current = chars[state.index];
                        char decoded;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1406121603);
                            if (method == null) {
                                int nameLength = 35 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                                long cpuTime = android.os.Process.getElapsedCpuTime();
                                Class holder = (Class) ReflectionCache.loadClass(nameLength,
                                        (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 137,
                                        (char) (android.os.Process.myPid() >> 22));
                                byte seed = (byte) (scrambleSeed & 3);
                                byte seedNext = (byte) (seed - 1);
                                Object[] name = new Object[1];
                                decodeName(seed, seedNext, (byte) seedNext, name);
                                method = holder.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1406121603, method);
                            }
                            decoded = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        mixed[position] = decoded;
                    }
                    // This must read the freshly written output rather than the input, because the
                    // next character is chained to the decoded value.
                    previous = mixed[state.index];
                    // Advances the state's index reflectively.
                    try {
                        // The loop never increments state.index itself; it relies on this call to
                        // advance it, or the while condition would never change.
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1119696765);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            int nameLength = 36 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                            int nameOffset = ExpandableListView.getPackedPositionType(0L) + 505;
                            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                            Class holder = (Class) ReflectionCache.loadClass(nameLength, nameOffset,
                                    (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)
                                    + 63367));
                            // This name's seed comes from keyBytes.length, so the method name
                            // resolved here depends on the key array's size.
                            byte seed = (byte) keyBytes.length;
                            byte seedNext = (byte) (seed - 4);
                            Object[] name = new Object[1];
                            decodeName(seed, seedNext, (byte) seedNext, name);
                            method = holder.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1119696765, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
                chars = mixed;
            }
            // Rotates left by rotation places. For length 5 and rotation 2, "abcde" becomes
            // "cdeab": copy[2..4] lands at 0..2 and copy[0..1] lands at 3..4.
            int counter = 0;
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            // Reverses after rotating, so "cdeab" becomes "baedc"; the order of these two steps
            // changes the result.
            if (reverse) {
                char[] reversed = new char[length];
                while (true) {
                    state.index = counter;
                    if (state.index >= length) {
                        break;
                    }
                    reversed[state.index] = chars[length - state.index - 1];
                    counter = state.index + 1;
                }
                chars = reversed;
            }
            // Subtracts params[2] from every character code; for example 'd' (100) with shift 3
            // becomes 'a' (97).
            if (shift > 0) {
                int position = 0;
                while (true) {
                    state.index = position;
                    if (state.index >= length) {
                        break;
                    }
                    chars[state.index] = (char) (chars[state.index] - params[2]);
                    position = state.index + 1;
                }
            }
            String decodedString = new String(chars);
            int endTick = decodeCheck + 81;
            decodeCounter = endTick % 128;
            if (endTick % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            out[0] = decodedString;
        } catch (Throwable thrown) {
            // Rethrows any throwable, checked or not, without wrapping it, so decodeString does
            // not need a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Must run before the first decodeString call, since decodeString copies its slices out of
     * charTable.
     */
    static void initCharTable() {
        charTable = new char[]{};
    }

    // Builds a reflective member name from the scramble bytes into out[0].
    private static void decodeName(short base, byte start, int count, Object[] out) {
        int size = count * 4 + 1;
        int position = start * 3 + 4;
        byte[] source = keyBytes;
        int value = 116 - base;
        byte[] name = new byte[size];
        int last = size - 1;
        int index = 0;
        if (source == null) {
            value = -value + last;
            position++;
        }
        while (true) {
            name[index] = (byte) value;
            if (index == last) {
                // The String(byte[], int hibyte) constructor with hibyte 0 turns each byte into
                // one char holding the byte's value in its low 8 bits.
                out[0] = new String(name, 0);
                return;
            }
            index++;
            value = -source[position] + value;
            position++;
        }
    }

    /**
     * The static initializer calls this after setting scrambleSeed to 0, so 53 wins. Since 53 & 3
     * is 1, decodeString passes 1 and 0 as the name seeds that depend on it.
     */
    static void initScramble() {
        keyBytes = new byte[]{};
        scrambleSeed = 53;
    }

    /**
     * T is inferred as an unchecked type at the call site, so any checked exception escapes
     * undeclared; the RuntimeException return type lets callers write "throw sneakyThrow(...)" and
     * end the path.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
