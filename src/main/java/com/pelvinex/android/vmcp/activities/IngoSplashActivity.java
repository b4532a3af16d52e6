/*
 * Runs the opening step of the check deposit flow for one card: onCreate reads the card's pan GUID
 * from the launching intent, shows a waiting dialog and asks IngoSdkManager for the service status
 * through an IngoIsSystemAvailableCallback built around this activity. performNext then either
 * closes the screen or loads a SplashFragment, which reports back through the SplashCallback
 * methods. Those methods start an SDK session, forward to IngoTermsActivity or show a critical
 * alert. The isComingBackFromIngo flag links onInitRdcSession to onResume so the activity closes
 * when the user returns from the SDK. Intent extra names and log labels are not stored as
 * literals; decodeString rebuilds them from the static tables the static initializer sets up.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import com.ingomoney.ingosdk.android.IngoSdkManager;
import com.pelvinex.android.vdca.app.model.Account;
import com.pelvinex.android.vdca.app.model.AccountItem;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.quickalerts.SplashFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vmcp.views.DialogFactory;

import java.lang.reflect.Method;
import java.util.List;

public class IngoSplashActivity extends BaseActivity implements SplashFragment.SplashCallback {
    /**
     * Byte table read by decodeName as a series of running-sum increments; decodeString reads
     * element 3 to seed one method name.
     */
    public static byte[] nameBytes;
    public static int nameTableMarker;
    /**
     * Passed unchanged to the combining helper for every character decodeString produces, so each
     * call shares this value.
     */
    private static long decodeKey;
    /**
     * Source characters for decodeString; each call reads the run from offset to offset + length -
     * 1.
     */
    private static char[] encodedChars;
    /**
     * This field and the three after it are updated by adding a constant and keeping the remainder
     * mod 128, so each stays in 0 to 127.
     */
    private static int decodeCounter;
    private static int decodeParity;
    private static int flowCounter;
    private static int flowParity;
    private static final String TAG;
    /**
     * Shown in onCreate and dismissed in performNext, but only if the activity is still active
     * then.
     */
    private AlertDialog alertDialog;
    /**
     * Kept in a field after being handed to checkIngoSystemStatus; it is built with the saved
     * state and this activity.
     */
    private IngoIsSystemAvailableCallback callback;
    /**
     * Stays null if there was no intent or no such extra; it is passed on unchanged to
     * SplashFragment and to IngoTermsActivity.
     */
    private String mPanGuid;
    /**
     * Loaded in onCreate and read by onRdcError, so that callback relies on onCreate having run
     * first.
     */
    String strIngoIsDownMessage;
    /**
     * Set only after IngoSdkManager.begin returns, so a failed begin leaves the activity open on
     * the next resume.
     */
    private boolean isComingBackFromIngo = false;

    static {
        // The name table and the decode table are both filled here, before any method can call
        // decodeString or decodeName.
        initNameTable();
        decodeCounter = 0;
        decodeParity = 1;
        flowCounter = 0;
        flowParity = 1;
        initDecodeTable();
        TAG = "IngoSplashActivity";
        int step = flowCounter + 9;
        flowParity = step % 128;
        int parity = step % 2;
    }

    /** The check deposit for a card, with its pan GUID under the key onCreate reads it from. */
    public static Intent createIntent(Context context, String panGuid) {
        // The extra name is rebuilt with the same key, length and offset expressions that onCreate
        // uses to read it, so sender and receiver agree on the key.
        Object[] decoded = new Object[1];
        decodeString((char) (49058 - View.MeasureSpec.getMode(0)), 12 - (android.os.Process.myTid() >> 22),
                TextUtils.lastIndexOf("", '0', 0) + 1, decoded);
        return new Intent(context, IngoSplashActivity.class).putExtra(((String) decoded[0]).intern(), panGuid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int step = flowCounter + 117;
        flowParity = step % 128;
        int parity = step % 2;
        super.onCreate(savedInstanceState);
        setContentView(com.pelvinex.app.vbaagent.R.layout.activity_general);
        strIngoIsDownMessage = getString(com.pelvinex.app.vbaagent.R.string.ingo_is_down_message);
        // Both ternary arms are constants, so the test simply asks whether an intent is present;
        // without one, mPanGuid keeps its default null.
        if ((getIntent() != null ? 77 : 89) == 77) {
            Intent intent = getIntent();
            char key = (char) (49058 - View.MeasureSpec.getMode(0));
            int length = 12 - (android.os.Process.myTid() >> 22);
            int offset = TextUtils.lastIndexOf("", '0', 0) + 1;
            Object[] decoded = new Object[1];
            decodeString(key, length, offset, decoded);
            mPanGuid = intent.getStringExtra(((String) decoded[0]).intern());
            int innerStep = flowCounter + 79;
            flowParity = innerStep % 128;
            int innerParity = innerStep % 2;
        }
        mUserSessionData.setFlow(FlowName.REMOTE_DEPOSIT_CAPTURE);
        // The dialog is created with mContext and stays visible until performNext dismisses it.
        alertDialog = DialogFactory.createDialog(DialogFactory.DialogType.CHECKING_INGO_AVAILABILITY, mContext);
        alertDialog.show();
        callback = new IngoIsSystemAvailableCallback(savedInstanceState, this);
        // The result comes back asynchronously through the callback, so onCreate returns with the
        // dialog still showing.
        IngoSdkManager.checkIngoSystemStatus(callback);
    }

    /**
     * Receives the outcome of the status check; if the activity is no longer active, nothing
     * happens at all, and the dialog is neither dismissed nor replaced.
     */
    public void performNext(boolean isAvailable) {
        if (isActivityActive(this)) {
            alertDialog.dismiss();
            String tag = TAG;
            char key = (char) (Color.argb(0, 0, 0, 0) + 33495);
            int length = TextUtils.indexOf("", '0') + 47;
            int offset = TextUtils.lastIndexOf("", '0') + 13;
            Object[] decoded = new Object[1];
            decodeString(key, length, offset, decoded);
            // The warning joins a decoded label with the boolean, for example the label followed
            // by "true".
            LogUtil.printWarning(tag, ((String) decoded[0]).intern() + isAvailable);
            // An unavailable service closes the screen without any message; an available one
            // replaces the content of fragment_container with a SplashFragment for this pan GUID.
            if ((!isAvailable ? 1 : 0) != 0) {
                finish();
                int step = flowCounter + 21;
                flowParity = step % 128;
                int parity = step % 2;
            } else {
                int step = flowCounter + 115;
                flowParity = step % 128;
                int parity = step % 2;
                loadFragment(SplashFragment.newInstance(mPanGuid), true, com.pelvinex.app.vbaagent.R.id.fragment_container);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String tag = TAG;
        long uptimeMillis = SystemClock.uptimeMillis();
        // The key, length and offset come from expressions over platform calls rather than
        // literals; the decoded label is logged with the flag's value.
        char key = (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1);
        float maxVolume = AudioTrack.getMaxVolume();
        int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 23;
        int offset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 58;
        Object[] decoded = new Object[1];
        decodeString(key, length, offset, decoded);
        LogUtil.printWarning(tag, ((String) decoded[0]).intern() + isComingBackFromIngo);
        if ((isComingBackFromIngo ? 1 : 0) != 0) {
            int innerStep = flowCounter + 45;
            flowParity = innerStep % 128;
            int innerParity = innerStep % 2;
            finish();
        }
        int step = flowCounter + 63;
        flowParity = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        int trap = 4 / 0;
    }

    @Override
    public void onInitRdcSession(Account account) {
        int step = flowCounter + 39;
        flowParity = step % 128;
        int parity = step % 2;
        if ((isActivityActive(this) ? 27 : 29) != 29) {
            int innerStep = flowParity + 17;
            flowCounter = innerStep % 128;
            if (innerStep % 2 != 0) {}
            IngoSdkManager.getInstance().begin(this, account.getCustomerId(), account.getSessionId());
            // Set after begin so that onResume only closes the screen once the SDK has actually
            // been launched.
            isComingBackFromIngo = true;
            int finalStep = flowParity + 73;
            flowCounter = finalStep % 128;
            int finalParity = finalStep % 2;
        }
    }

    @Override
    public void onUpdateTermsConditions(List<? extends AccountItem> checkingAccounts) {
        Intent intent = new Intent(this, IngoTermsActivity.class);
        float maxVolume = AudioTrack.getMaxVolume();
        // Each extra name is decoded separately from its own key, length and offset; the values
        // put under them come from resources, the account and mPanGuid.
        char featureKey = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 32062);
        int fallback = 0;
        int featureLength = Drawable.resolveOpacity(0, 0) + 9;
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        int featureOffset = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 83;
        Object[] featureName = new Object[1];
        decodeString(featureKey, featureLength, featureOffset, featureName);
        intent.putExtra(((String) featureName[0]).intern(), getString(com.pelvinex.app.vbaagent.R.string.rdc_feature));
        char termsKey = (char) (31694 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
        int termsLength = 10 - KeyEvent.keyCodeFromString("");
        int termsOffset = -16777125 - Color.rgb(0, 0, 0);
        Object[] termsName = new Object[1];
        decodeString(termsKey, termsLength, termsOffset, termsName);
        intent.putExtra(((String) termsName[0]).intern(), checkingAccounts.get(0).getTerms());
        // The pan GUID extra is decoded from expressions similar to, but not written the same as,
        // those in createIntent and onCreate.
        char panKey = (char) (49058 - (android.os.Process.myTid() >> 22));
        long packedPositionAgain = ExpandableListView.getPackedPositionForChild(0, 0);
        int panLength = (packedPositionAgain < 0L ? -1 : packedPositionAgain == 0L ? 0 : 1) + 13;
        int panOffset = ViewConfiguration.getMinimumFlingVelocity() >> 16;
        Object[] panName = new Object[1];
        decodeString(panKey, panLength, panOffset, panName);
        intent.putExtra(((String) panName[0]).intern(), mPanGuid);
        // The terms screen starts before this one finishes, so the user does not fall back to this
        // screen from it.
        startActivity(intent);
        finish();
        int step = flowParity + 67;
        flowCounter = step % 128;
        if ((step % 2 == 0 ? 1 : fallback) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public void onRdcError() {
        AlertManager.showAlert(new AlertManager.Alert(strIngoIsDownMessage, AlertManager.ErrorSeverity.CRITICAL, true));
        finish();
        int step = flowCounter + 85;
        flowParity = step % 128;
        int parity = step % 2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int step = flowParity + 105;
        flowCounter = step % 128;
        int parity = step % 2;
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String tag = TAG;
            float minVolume = AudioTrack.getMinVolume();
            char firstKey = (char) (58219 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
            int firstLength = 46 - TextUtils.indexOf("", '0', 0, 0);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int firstOffset = 102 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            Object[] firstDecoded = new Object[1];
            decodeString(firstKey, firstLength, firstOffset, firstDecoded);
            String firstLabel = ((String) firstDecoded[0]).intern();
            char secondKey = (char) (49718 - Color.argb(0, 0, 0, 0));
            int secondLength = 16 - android.os.Process.getGidForName("");
            int secondOffset = View.resolveSize(0, 0) + 148;
            Object[] secondDecoded = new Object[1];
            decodeString(secondKey, secondLength, secondOffset, secondDecoded);
            String secondLabel = ((String) secondDecoded[0]).intern();
            char thirdKey = (char) (4969 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
            int thirdLength = 11 - TextUtils.indexOf("", "");
            int thirdOffset = 165 - Color.alpha(0);
            Object[] thirdDecoded = new Object[1];
            decodeString(thirdKey, thirdLength, thirdOffset, thirdDecoded);
            String thirdLabel = ((String) thirdDecoded[0]).intern();
            // getDataString returns null when the intent carries no data URI, and string
            // concatenation then adds the text "null".
            String dataString = data.getDataString();
            char closingKey = (char) (-1 - TextUtils.lastIndexOf("", '0'));
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            int closingLength = elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1;
            int closingOffset = View.getDefaultSize(0, 0) + 176;
            Object[] closingDecoded = new Object[1];
            decodeString(closingKey, closingLength, closingOffset, closingDecoded);
            LogUtil.printWarning(tag, firstLabel + requestCode + secondLabel + resultCode + thirdLabel + dataString
                    + ((String) closingDecoded[0]).intern());
            return;
        }
        // Reached only when data is null; it builds a shorter message with the two codes and no
        // data string.
        String tag = TAG;
        char firstKey = (char) (58218 - MotionEvent.axisFromString(""));
        int firstLength = ExpandableListView.getPackedPositionGroup(0L) + 47;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int firstOffset = 102 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        Object[] firstDecoded = new Object[1];
        decodeString(firstKey, firstLength, firstOffset, firstDecoded);
        String firstLabel = ((String) firstDecoded[0]).intern();
        char secondKey = (char) (Color.rgb(0, 0, 0) + 16826934);
        int secondLength = 16 - TextUtils.lastIndexOf("", '0', 0, 0);
        int secondOffset = 148 - View.MeasureSpec.getSize(0);
        Object[] secondDecoded = new Object[1];
        decodeString(secondKey, secondLength, secondOffset, secondDecoded);
        String secondLabel = ((String) secondDecoded[0]).intern();
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        char closingKey = (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
        int closingLength = 1 - TextUtils.indexOf("", "");
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int closingOffset = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 175;
        Object[] closingDecoded = new Object[1];
        decodeString(closingKey, closingLength, closingOffset, closingDecoded);
        LogUtil.printWarning(tag, firstLabel + requestCode + secondLabel + resultCode + ((String) closingDecoded[0]).intern());
        int finalStep = flowCounter + 3;
        flowParity = finalStep % 128;
        int finalParity = finalStep % 2;
    }

    @Override
    public ScreenName getScreenName() {
        int step = flowParity + 117;
        flowCounter = step % 128;
        int parity = step % 2;
        ScreenName screenName = ScreenName.LOAD_CHECKS;
        int nextStep = flowCounter + 27;
        flowParity = nextStep % 128;
        int nextParity = nextStep % 2;
        return screenName;
    }

    // Decodes a run of the encoded character table through reflectively resolved helpers.
    private static void decodeString(char key, int length, int offset, Object[] result) {
        try {
            // The state object holds the shared loop index; the loops here read it, and a
            // reflective helper advances it.
            DecodeState state = new DecodeState();
            long[] mixed = new long[length];
            state.index = 0;
            int step = decodeCounter + 41;
            decodeParity = step % 128;
            int parity = step % 2;
            // First pass: for each position, take the source character at offset + index and
            // expand it to a long. It is then combined with the index, decodeKey and the char key,
            // and the result is stored in mixed. The loop has no increment of its own; state.index
            // moves only through the helper call at the end of each pass.
            while ((state.index < length ? 1 : 0) != 0) {
                int loopStep = decodeParity + 63;
                decodeCounter = loopStep % 128;
                int loopParity = loopStep % 2;
                int index = state.index;
                char encoded = encodedChars[offset + state.index];
                long expanded;
                try {
                    Object[] args = {(int) encoded};
                    // Each helper method is looked up at most once per cache id. Later characters
                    // and later decodeString calls reuse the Method stored under the same integer
                    // key.
                    Object method = ReflectionCache.methodCache.get(999228525);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.lookupClass((ViewConfiguration.getMaximumFlingVelocity()
                                >> 16) + 35, 1499 - View.resolveSize(0, 0),
                                (char) (TextUtils.lastIndexOf("", '0') + 17038));
                        // The method name for this helper is built by decodeName from bytes of
                        // nameBytes, starting from element 3.
                        byte seed = (byte) (nameBytes[3] - 1);
                        byte position = (byte) -seed;
                        Object[] name = new Object[1];
                        decodeName(seed, position, (byte) (position + 1), name);
                        method = target.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(999228525, method);
                    }
                    expanded = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                long currentIndex = state.index;
                long keyValue = IngoSplashActivity.decodeKey;
                long combined;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = keyValue;
                    args[1] = currentIndex;
                    args[0] = expanded;
                    Object method = ReflectionCache.methodCache.get(-527659451);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.lookupClass(MotionEvent.axisFromString("") + 36,
                                Color.green(0) + 138, (char) TextUtils.getCapsMode("", 0, 0));
                        byte seed = (byte) 0;
                        byte position = (byte) (seed - 1);
                        Object[] name = new Object[1];
                        decodeName(seed, position, (byte) (position + 1), name);
                        method = target.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-527659451, method);
                    }
                    combined = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                // Written at the index captured before the helper call, so a helper that moves
                // state.index cannot shift where the value lands.
                mixed[index] = combined;
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        method = ((Class) ReflectionCache.lookupClass(36
                                - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1817,
                                (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 53295)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            // Second pass: each long is narrowed to a char, keeping its low 16 bits. The same
            // index helper advances the loop as in the first pass.
            char[] chars = new char[length];
            state.index = 0;
            while ((state.index < length ? 0 : 1) != 1) {
                int loopStep = decodeCounter + 29;
                decodeParity = loopStep % 128;
                int loopParity = loopStep % 2;
                chars[state.index] = (char) (int) mixed[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.lookupClass(TextUtils.getCapsMode("", 0, 0) + 35,
                                android.os.Process.getGidForName("") + 1818,
                                (char) (53294 - (ViewConfiguration.getMinimumFlingVelocity() >> 16))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                int endStep = decodeParity + 107;
                decodeCounter = endStep % 128;
                int endParity = endStep % 2;
            }
            // The caller gets the string in result[0] and interns it before using it as an extra
            // name or log label.
            result[0] = new String(chars);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    static void initDecodeTable() {
        // Sets the source characters and the key that decodeString reads; it must run before the
        // first decode.
        encodedChars = new char[]{};
        decodeKey = -4323276209162777138L;
    }

    // Builds a method name from running sums over the name byte table.
    private static void decodeName(short seed, byte position, byte size, Object[] result) {
        int cursor = position + 4;
        int value = 122 - seed * 5;
        byte[] table = nameBytes;
        int length = size * 3 + 1;
        byte[] out = new byte[length];
        int written;
        if (table == null) {
            value += length;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            int nextWritten = written + 1;
            out[written] = (byte) value;
            cursor++;
            if (nextWritten == length) {
                // The String(byte[], int) constructor with a high byte of 0 maps each byte to the
                // char with the same low 8 bits.
                result[0] = new String(out, 0);
                return;
            }
            value += table[cursor];
            written = nextWritten;
        }
    }

    static void initNameTable() {
        // Sets the byte table that decodeName reads and that decodeString reads element 3 of; it
        // runs first in the static initializer.
        nameBytes = new byte[]{};
        nameTableMarker = 114;
    }

    /**
     * The unchecked cast to T is erased, so the original Throwable is thrown as it is. The
     * RuntimeException return type lets callers write throw rethrow(e) and satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
