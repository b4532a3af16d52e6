/*
 * Shows the card detail review screen. It reads a card identifier extra from its launching intent,
 * hosts an EditCardFragment for that card, and sends the user on to the enrollment, add-card or
 * main-menu screens. createIntent writes the identifier under an extra name built by decodeString.
 * onCreate and launchActivity rebuild that name with matching arguments, so all three must stay in
 * step. decodeString builds text by shifting each character, passing it through reflectively
 * loaded helpers, then rotating and optionally reversing the result. The injected view model's
 * combined events drive navigation, and the view model is prompted again on resume and after each
 * card edit.
 */
package com.pelvinex.android.vmcp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.mep.card.AddCardLauncher;
import com.pelvinex.android.vdca.addEditCard.view.EditCardFragment;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.carddetail.CardDetailViewModel;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.observer.CardObserverHelper;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.android.vdca.digitalissuance.enrolloptions.view.AddActivateCardActivity;
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity;
import com.pelvinex.mobileEnablement.featureGateway.GatewayParams;

import java.lang.reflect.Method;

import javax.inject.Inject;

/**
 * Implements CardModificationListener so the hosted EditCardFragment can report a finished edit
 * through onCardModificationComplete.
 */
public class ReviewCardDetailActivity extends VdcaActivity implements EditCardFragment.CardModificationListener {

    /**
     * Byte source read by decodeMethodName when it builds a helper method name; initKeyData
     * assigns it from the static initializer.
     */
    public static byte[] keyBytes = null;
    public static int seedValue = 0;

    // Branch counters used by the string decoder
    private static int decodeCounterA;
    private static int decodeCounterB;

    // Branch counters used by the activity methods
    private static int counterA;
    private static int counterB;

    /**
     * Passed as the second int argument to the reflected character helper for every character
     * decodeString produces.
     */
    private static int decodeKey;

    @Inject
    CardDetailViewModel addEditCardViewModel;

    /**
     * Set only in onCreate from the launching intent. It stays null when the activity is recreated
     * from a saved bundle or the extra is missing, and launchActivity forwards whatever it holds.
     */
    private String mPanGuid;

    static {
        initKeyData();
        decodeCounterA = 0;
        decodeCounterB = 1;
        counterA = 0;
        counterB = 1;
        decodeKey = 324602579;
    }

    /**
     * The decodeString arguments here evaluate to 107, 12 and 5: makeMeasureSpec(0,0) is 0,
     * lastIndexOf on an empty string is -1, and indexOf of an empty needle is 0. onCreate uses the
     * same set to read the extra back.
     */
    public static Intent createIntent(Context context, String str) {
        Intent intent = new Intent(context, ReviewCardDetailActivity.class);
        int offset = 107 - View.MeasureSpec.makeMeasureSpec(0, 0);
        int length = 11 - TextUtils.lastIndexOf("", '0', 0);
        int rotation = 5 - TextUtils.indexOf("", "");
        Object[] objArr = new Object[1];
        decodeString(offset, length, rotation, false, "", objArr);
        intent.putExtra(((String) objArr[0]).intern(), str);
        int step = counterA + 19;
        counterB = step % 128;
        if (step % 2 == 0) {
            int fault = 3 / 0;
        }
        return intent;
    }

    String strCardDetailTitle;
    String strMpiDeleteCardDesc;
    String strMessageCardDeleted;
    String strMessageCardDeletingProgress;

    @Override
    protected void onCreate(Bundle bundle) {
        int step = counterB + 119;
        counterA = step % 128;
        int parity = step % 2;
        super.onCreate(bundle);
        setSoftInputModeVisible();
        setContentView(com.pelvinex.app.vbaagent.R.layout.activity_general);
        strCardDetailTitle = getString(com.pelvinex.app.vbaagent.R.string.edit_card_detail_title);
        strMpiDeleteCardDesc = getString(com.pelvinex.app.vbaagent.R.string.mpi_delete_card_desc);
        strMessageCardDeleted = getString(com.pelvinex.app.vbaagent.R.string.message_card_deleted);
        strMessageCardDeletingProgress = getString(com.pelvinex.app.vbaagent.R.string.mpi_deleting_card_progress);
        // Injection has to come before CardDetailViewModel.of, which receives the injected
        // instance, and before any use of addEditCardViewModel.
        getActivityComponent().inject(this);
        addEditCardViewModel = CardDetailViewModel.of(this, addEditCardViewModel);
        // Uses strCardDetailTitle, so the getString calls above must run first.
        configureToolbarWithBackButton(strCardDetailTitle);
        // Each combined event from the view model is handed to CardObserverHelper together with
        // this activity.
        addEditCardViewModel.getCombinedEvents().observe(this, t -> {
            int entry = counterA + 53;
            counterB = entry % 128;
            int entryParity = entry % 2;
            CardObserverHelper.handleEvent(this, t);
            int exit = counterA + 67;
            counterB = exit % 128;
            if (exit % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
        });
        // With saved state present the fragment is not loaded again, so mPanGuid is also left
        // unset on recreation.
        if (bundle != null) {
            return;
        }
        int branch = counterA + 47;
        counterB = branch % 128;
        // Each branch decodes an extra name and leaves onCreate early when the intent lacks it. In
        // the else branch, touch slop >> 8 is 0, and (priority + 20) >> 6 is 0 for priorities
        // -20..19. A zero-length vector gives sign 0, so the arguments are 107, 12 and 5, matching
        // createIntent.
        if (branch % 2 == 0) {
            Intent intent = getIntent();
            int offset = 94 >>> ViewConfiguration.getWindowTouchSlop() + 5;
            int length = android.os.Process.getThreadPriority(0) % 113 * 77 + 9;
            float distance = PointF.length(2.0F, 2.0F);
            int rotation = 5 % (distance > 1.0F ? 1 : distance == 1.0F ? 0 : -1);
            Object[] key = new Object[1];
            decodeString(offset, length, rotation, true, "", key);
            if (!intent.hasExtra(((String) key[0]).intern())) {
                return;
            }
        } else {
            Intent intent = getIntent();
            int offset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 107;
            int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 12;
            float distance = PointF.length(0.0F, 0.0F);
            int rotation = (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1) + 5;
            Object[] key = new Object[1];
            decodeString(offset, length, rotation, false, "", key);
            if (!intent.hasExtra(((String) key[0]).intern())) {
                return;
            }
        }
        int loadStep = counterA + 43;
        counterB = loadStep % 128;
        int loadParity = loadStep % 2;
        Intent intent = getIntent();
        // getMaxKeyCode and getTapTimeout are far below 65536 and resolveSizeAndState(0,0,0) is 0.
        // The arguments are again 107, 12 and 5, the extra name createIntent writes.
        int offset = (KeyEvent.getMaxKeyCode() >> 16) + 107;
        int length = (ViewConfiguration.getTapTimeout() >> 16) + 12;
        int rotation = View.resolveSizeAndState(0, 0, 0) + 5;
        Object[] key = new Object[1];
        decodeString(offset, length, rotation, false, "", key);
        mPanGuid = intent.getStringExtra(((String) key[0]).intern());
        // The identifier goes to the fragment that does the editing and later calls
        // onCardModificationComplete.
        loadFragment(EditCardFragment.newInstance(mPanGuid), true, com.pelvinex.app.vbaagent.R.id.fragment_container);
    }

    /**
     * Opens the add/activate screen through launchActivity, which also finishes this one; nothing
     * happens when isActivityActive reports false.
     */
    public void launchEnrollmentOptions() {
        int step = counterA + 105;
        counterB = step % 128;
        int parity = step % 2;
        if (isActivityActive(this)) {
            int innerStep = counterA + 49;
            counterB = innerStep % 128;
            int innerParity = innerStep % 2;
            launchActivity(AddActivateCardActivity.class);
        }
    }

    /**
     * Starts the add-card flow with a fresh GatewayParams and a null third argument, then finishes
     * so this screen is not returned to.
     */
    public void launchAddCard() {
        int step = counterA + 83;
        counterB = step % 128;
        int parity = step % 2;
        if (isActivityActive(this)) {
            AddCardLauncher.launch(this, new GatewayParams(), null);
            finish();
        }
        int exit = counterB + 49;
        counterA = exit % 128;
        if (exit % 2 != 0) {
            throw null;
        }
    }

    @Override
    protected void onResume() {
        int step = counterB + 81;
        counterA = step % 128;
        int parity = step % 2;
        super.onResume();
        // Asks the view model to reconsider navigation on every return to the foreground,
        // including the first resume after onCreate.
        addEditCardViewModel.handleNavigationAfterUpdate(true);
        int exit = counterB + 35;
        counterA = exit % 128;
        if (exit % 2 != 0) {
            throw null;
        }
    }

    /**
     * Reloads the card through the view model with false and null; results come back through the
     * combined events observed in onCreate.
     */
    @Override
    public void onCardModificationComplete() {
        int step = counterB + 107;
        counterA = step % 128;
        int parity = step % 2;
        addEditCardViewModel.loadCardForCreation(false, null);
        int exit = counterB + 57;
        counterA = exit % 128;
        if (exit % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }


    /**
     * Moves to the main menu after payment instruments succeed, provided the activity is still
     * active.
     */
    public void paymentInstrumentsSuccess() {
        int step = counterA + 109;
        counterB = step % 128;
        int parity = step % 2;
        if (isActivityActive(this)) {
            int innerStep = counterB + 7;
            counterA = innerStep % 128;
            int innerParity = innerStep % 2;
            launchActivity(MainMenuActivity.class);
        }
    }

    /**
     * Starts cls, then finishes this activity so it leaves the back stack.
     */
    private void launchActivity(Class<? extends Activity> cls) {
        Intent intent = new Intent(this, cls);
        // 335544320 is 0x14000000, which is FLAG_ACTIVITY_NEW_TASK (0x10000000) combined with
        // FLAG_ACTIVITY_CLEAR_TOP (0x04000000).
        intent.addFlags(335544320);
        boolean equals = cls.getClass().equals(MainMenuActivity.class.getClass());
        if (equals) {
            int step = counterB + 81;
            counterA = step % 128;
            int parity = step % 2;
            // getMode(0) is 0, elapsed time since boot is positive so its sign is 1, and process
            // ids stay below 2^22. The arguments are therefore 107, 12 and 5, and mPanGuid is
            // attached under the same extra name createIntent writes.
            int offset = 107 - View.MeasureSpec.getMode(0);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int length = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 11;
            int rotation = (android.os.Process.myPid() >> 22) + 5;
            Object[] key = new Object[1];
            decodeString(offset, length, rotation, false, "", key);
            intent.putExtra(((String) key[0]).intern(), mPanGuid);
        }
        startActivity(intent);
        finish();
        int exit = counterB + 97;
        counterA = exit % 128;
        if (exit % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public ScreenName getScreenName() {
        int step = counterA + 51;
        counterB = step % 128;
        int parity = step % 2;
        // Identifies this screen to VdcaActivity as REVIEW_CARD_DETAIL.
        ScreenName screenName = ScreenName.REVIEW_CARD_DETAIL;
        int exit = counterB + 29;
        counterA = exit % 128;
        if (exit % 2 != 0) {
            throw null;
        }
        return screenName;
    }

    // Decodes an obfuscated string into result[0]
    private static void decodeString(int offset, int length, int rotation, boolean reverse, String source, Object[] result) {
        if (source.isEmpty()) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Any throwable from the reflective calls below leaves through rethrowUnchecked, so
        // callers receive it as-is without a checked declaration.
        try {
            int step = decodeCounterB + 27;
            decodeCounterA = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            char[] chars = source != null ? source.toCharArray() : null;
            // DecodeState carries the loop index, the current source character and the rotation.
            // It is also handed to the reflected helper, which is how that helper sees the loop
            // position.
            DecodeState state = new DecodeState();
            char[] decoded = new char[length];
            state.index = 0;
            // This loop never increments state.index itself; it relies on the helper invoked at
            // the end of each pass to advance it.
            while (state.index < length) {
                int loopStep = decodeCounterB + 17;
                decodeCounterA = loopStep % 128;
                int loopParity = loopStep % 2;
                state.current = chars[state.index];
                // Each output character starts as the source character plus offset, e.g. offset
                // 107 on source value 10 gives 117. The reflected helper then transforms it
                // together with decodeKey.
                decoded[state.index] = (char) (offset + state.current);
                int index = state.index;
                char shifted = decoded[index];
                int key = decodeKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) shifted;
                    // The helper Method is looked up once and cached under a fixed id, so later
                    // characters and later calls skip loadClass and getMethod.
                    Object method = ReflectionCache.methodCache.get(1538736514);
                    if (method == null) {
                        int classIndex = View.MeasureSpec.makeMeasureSpec(0, 0) + 35;
                        float complexToFloat = TypedValue.complexToFloat(0);
                        method = ((Class) ReflectionCache.loadClass(classIndex,
                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1748,
                                (char) (40782 - View.combineMeasuredStates(0, 0)))).getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    // Reflection wraps exceptions thrown by the invoked method; rethrowing the
                    // cause surfaces the original error instead of the wrapper.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                decoded[index] = charValue;
                try {
                    // Both argument slots receive the same state object. This helper shares its
                    // cache id with the one in the reversal loop, so whichever loop runs first
                    // fills the cache for both.
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1430869367);
                    if (method == null) {
                        Class helperClass = (Class) ReflectionCache.loadClass(42 - Color.red(0),
                                (KeyEvent.getMaxKeyCode() >> 16) + 293,
                                (char) (ViewConfiguration.getFadingEdgeLength() >> 16));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] name = new Object[1];
                        // The helper's name comes from decodeMethodName, which reads keyBytes.
                        decodeMethodName(zero, zeroCopy, (byte) zeroCopy, name);
                        method = helperClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            // Rotates left by rotation places. With length 12 and rotation 5, copy[0..4] land at
            // decoded[7..11] and copy[5..11] at decoded[0..6]. rotation above length would give
            // arraycopy a negative length and throw.
            if (rotation > 0) {
                int rotateStep = decodeCounterA + 103;
                decodeCounterB = rotateStep % 128;
                int rotateParity = rotateStep % 2;
                state.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation);
                System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation);
            }
            // Writes decoded[length-1-i] into slot i, so a rotated "abcde" would come out "edcba";
            // state.index again advances only through the helper.
            if (reverse) {
                char[] reversed = new char[length];
                state.index = 0;
                while (state.index < length) {
                    reversed[state.index] = decoded[length - state.index - 1];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass(42 - TextUtils.getOffsetBefore("", 0),
                                    ExpandableListView.getPackedPositionGroup(0L) + 293,
                                    (char) (KeyEvent.getMaxKeyCode() >> 16));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            decodeMethodName(zero, zeroCopy, (byte) zeroCopy, name);
                            method = helperClass.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                }
                int reverseStep = decodeCounterB + 77;
                decodeCounterA = reverseStep % 128;
                int reverseParity = reverseStep % 2;
                decoded = reversed;
            }
            // Callers intern this result before using it as an intent extra name.
            result[0] = new String(decoded);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Builds a method name from keyBytes into result[0]
    private static void decodeMethodName(short seed, short count, byte start, Object[] result) {
        // Produces count*4+1 bytes. The first byte is 121 - 2*seed, and each further byte is the
        // previous one minus keyBytes at the next index, starting from 4 - 3*start. With count 0,
        // as decodeString passes, one byte is written and keyBytes is never read.
        int value = 121 - seed * 2;
        int size = count * 4 + 1;
        int position = 3 - start * 3;
        byte[] source = keyBytes;
        byte[] out = new byte[size];
        int written;
        if (source == null) {
            // When keyBytes is null the first byte becomes position - size instead of 121 -
            // 2*seed.
            value = -size + position;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            int next = written + 1;
            out[written] = (byte) value;
            position++;
            if (next == size) {
                // new String(byte[], hibyte) with hibyte 0 turns each byte into the char holding
                // its low eight bits.
                result[0] = new String(out, 0);
                return;
            }
            byte delta = source[position];
            written = next;
            value = -delta + value;
        }
    }

    /**
     * Runs from the static initializer, so keyBytes is assigned before any decodeMethodName call.
     */
    static void initKeyData() {
        keyBytes = new byte[]{};
        seedValue = 73;
    }

    /**
     * Erasure makes the cast to T unchecked at runtime, so any Throwable, checked or not, escapes
     * without a throws clause. The RuntimeException return type lets callers write throw
     * rethrowUnchecked(th).
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
