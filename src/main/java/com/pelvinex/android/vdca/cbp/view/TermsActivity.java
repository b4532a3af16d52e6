/*
 * Shows a terms document for one request in a WebView and lets the user accept it. createIntent
 * stores the request id as an Intent extra; onCreate reads it back, injects termsViewModel,
 * observes the view model's byte data and loads it into the WebView with the view model's MIME
 * type, then hands the id on and calls load(). An Intent without extras makes the activity finish
 * at once. The primary button calls onSubmit, which sends a tap event, sets result -1
 * (Activity.RESULT_OK) and finishes. The extra key and the text encoding name come from
 * decodeString, which depends on reflectively looked-up methods cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.cbp.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.injection.ImageViewModel;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

public class TermsActivity extends VdcaActivity {

    private static int counterA = 0;
    private static int counterB = 1;
    /**
     * Byte data read only by decodeMethodName; the static block replaces null with an empty array
     * by calling initStatics.
     */
    public static byte[] encodedStrings = null;
    static void initStatics() {
        encodedStrings = new byte[]{};
        stringSeed = 124;
    }
    /**
     * Static initialization runs in textual order: this declaration first sets 0, then the static
     * block below calls initStatics, so the value that remains is 124.
     */
    public static int stringSeed = 0;
    ProgressButton btAgreeAndContinue;
    ProgressButton btPrimaryAction;
    ProgressBar pbLoading;
    String strCbpVerifyCodeSent;
    String strTechnicalErrorMessage;
    String strTermsAndConditions;
    @Inject
    ImageViewModel termsViewModel;
    WebView wvWebContent;

    static {
        // Runs before anything else in the block so encodedStrings is a non-null array by the time
        // decodeMethodName checks it.
        initStatics();
        counterA = 0;
        counterB = 1;
        stateA = 0;
        stateB = 1;
        lookupKey = 324602553;
    }

    /**
     * Declared after the static block without initializers, so these three keep the values the
     * block assigned; lookupKey is passed with every character to the first reflective call in
     * decodeString.
     */
    private static int stateA;
    private static int stateB;
    private static int lookupKey;

    /**
     * The offset, length and shift given to decodeString are computed from platform calls at run
     * time; its result is interned and used as the extra key under which requestId is stored.
     */
    public static Intent createIntent(Context context, String requestId) {
        Intent intent = new Intent(context, TermsActivity.class);
        int i = 197 - (KeyEvent.getMaxKeyCode() >> 16);
        int i1 = 11 - ExpandableListView.getPackedPositionChild(0L);
        int i2 = 7 - TextUtils.indexOf("", "", 0, 0);
        Object[] decoded = new Object[1];
        decodeString(i, i1, i2, false, "", decoded);
        intent.putExtra(((String) decoded[0]).intern(), requestId);
        int i3 = stateA + 81;
        stateB = i3 % 128;
        if (i3 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return intent;
    }

    @Override
    public ScreenName getScreenName() {
        ScreenName name;
        int i = stateA + 11;
        stateB = i % 128;
        if (i % 2 == 0) {
            name = ScreenName.TERMS_AND_CONDITIONS;
            ((Object) null).hashCode();
            throw null;
        }
        name = ScreenName.TERMS_AND_CONDITIONS;
        int i2 = stateA + 'O';
        stateB = i2 % 128;
        int i3 = i2 % 2;
        return name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int i = stateB + '_';
        stateA = i % 128;
        int i1 = i % 2;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_terms);
        // Must precede the use of termsViewModel below, since that field is only set by injection.
        getActivityComponent().inject(this);
        this.btPrimaryAction = (ProgressButton) findViewById(R.id.btPrimaryAction);
        this.wvWebContent = (WebView) findViewById(R.id.wvWebContent);
        this.pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        // Both button fields come from the same view id, so they refer to the same view; only
        // btPrimaryAction gets the click listener.
        this.btAgreeAndContinue = (ProgressButton) findViewById(R.id.btPrimaryAction);
        this.strTechnicalErrorMessage = getString(R.string.technical_error_message);
        this.strTermsAndConditions = getString(R.string.cbp_verify_sms_terms_title);
        this.strCbpVerifyCodeSent = getString(R.string.cbp_verify_code_sent);
        this.btPrimaryAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = TermsActivity.stateA + 'y';
                TermsActivity.stateB = i % 128;
                int i1 = i % 2;
                TermsActivity.this.onSubmit();
                int i2 = TermsActivity.stateA + 'e';
                TermsActivity.stateB = i2 % 128;
                int i3 = i2 % 2;
            }
        });
        // The toolbar title is the terms title string read just above, so the strings must be
        // loaded before this call.
        configureToolbarWithBackButton(this.strTermsAndConditions);
        Bundle extras = getIntent().getExtras();
        // Without extras there is no request id to load, so control falls through to finish() and
        // nothing is observed or loaded.
        if (extras != null) {
            int i2 = stateA + '_';
            stateB = i2 % 128;
            int i3 = i2 % 2;
            float maxVolume = AudioTrack.getMaxVolume();
            int i4 = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 196;
            int i5 = Color.rgb(0, 0, 0) + 16777228;
            int i6 = Color.alpha(0) + 7;
            Object[] decoded = new Object[1];
            decodeString(i4, i5, i6, false, "", decoded);
            // The decoded key is interned and looked up in the extras; the result, null if the key
            // is absent, is later passed to setRequestId.
            String string = extras.getString(((String) decoded[0]).intern());
            this.termsViewModel.getLoadingStatus().observe(this, loadingStatus -> {
                int i7 = TermsActivity.stateA + 29;
                TermsActivity.stateB = i7 % 128;
                int i8 = i7 % 2;
            });
            // Each emitted byte array becomes a String in the platform default charset and is
            // loaded into the WebView with JavaScript enabled, the view model's current MIME type
            // and an encoding name produced by decodeString.
            this.termsViewModel.getImage().observe(this, bArr -> {
                this.wvWebContent.getSettings().setJavaScriptEnabled(true);
                WebView webView = this.wvWebContent;
                String str = new String(bArr);
                String mimeType = this.termsViewModel.getMimeType();
                int scrollBarSize = 187 - (ViewConfiguration.getScrollBarSize() >> 8);
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                int length = 6 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                int shift = TextUtils.indexOf("", '0', 0) + 5;
                Object[] encoding = new Object[1];
                decodeString(scrollBarSize, length, shift, true, "", encoding);
                webView.loadData(str, mimeType, ((String) encoding[0]).intern());
                int i7 = TermsActivity.stateA + 55;
                TermsActivity.stateB = i7 % 128;
                int i8 = i7 % 2;
            });
            this.termsViewModel.setRequestId(string);
            this.termsViewModel.load();
            // Returning here skips the finish() call that handles the no-extras case.
            return;
        }
        finish();
    }

    public void onSubmit() {
        // Action ACCEPT_AND_CONTINUE on the terms screen, with the sub-screen set to the flow
        // name's value, or null when getFlowName() returns null.
        CardDetails2 details = new CardDetails2.Builder().setActionType(ActionType.ACCEPT_AND_CONTINUE)
                .setScreenName(ScreenName.TERMS_AND_CONDITIONS).setStringSubScreenName(getFlowName() == null ? null : getFlowName().getValue()).build();
        SessionManager.dispatchEvent(new ButtonTapEvent(details));
        // -1 equals Activity.RESULT_OK, so a caller that started this activity for a result sees
        // acceptance before the activity closes.
        setResult(-1);
        finish();
        int i3 = stateA + 73;
        stateB = i3 % 128;
        if (i3 % 2 != 0) {
            return;
        }
        int i4 = 22 / 0;
    }

    // Decodes an obfuscated string and stores it in out[0].
    private static void decodeString(int offset, int length, int shift, boolean reverse, String encoded, Object[] out) {
        if (encoded.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            DecodeState state = new DecodeState();
            // Each of the length positions is filled by adding offset to the input char, then
            // replaced by the Character returned from a reflective call that receives that sum and
            // lookupKey; chars must hold at least length elements.
            char[] result = new char[length];
            state.index = 0;
            // This loop never increments state.index itself; it ends only because the second
            // reflective call, which receives state, advances it.
            while (state.index < length) {
                state.current = chars[state.index];
                result[state.index] = (char) (offset + state.current);
                int index = state.index;
                char c = result[index];
                int key = TermsActivity.lookupKey;
                char decodedChar;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) c;
                    // A method is looked up once through ReflectionCache.loadClass and getMethod,
                    // then kept in methodCache under a fixed integer key so later characters skip
                    // the lookup.
                    Object method = ReflectionCache.methodCache.get(1538736514);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35 - TextUtils.indexOf("", ""),
                                KeyEvent.keyCodeFromString("") + 1748, (char) (40782 - Color.alpha(0))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method);
                    }
                    decodedChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    // Method.invoke wraps an exception thrown by the target in
                    // InvocationTargetException, so the cause is rethrown when present to surface
                    // the original exception.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                result[index] = decodedChar;
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1430869367);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass((ViewConfiguration.getTouchSlop() >> 8) + 42,
                                (android.os.Process.myTid() >> 22) + 293,
                                (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                        byte b = (byte) 0;
                        byte b1 = b;
                        Object[] names = new Object[1];
                        decodeMethodName(b, b1, b1, names);
                        method = cls.getMethod((String) names[0], Object.class, Object.class);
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
            // Rotates left by shift, moving the first shift chars to the end: with length 5 and
            // shift 2, abcde becomes cdeab. A shift above length makes arraycopy throw.
            if (shift > 0) {
                int i2 = counterA + 37;
                counterB = i2 % 128;
                int i3 = i2 % 2;
                state.shift = shift;
                char[] copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                System.arraycopy(copy, 0, result, length - state.shift, state.shift);
                System.arraycopy(copy, state.shift, result, 0, length - state.shift);
            }
            // Writes result back to front, so cdeab becomes baedc; as in the first loop, the index
            // advances only through the reflective call.
            if (reverse) {
                char[] reversed = new char[length];
                state.index = 0;
                int i2 = counterA + 53;
                counterB = i2 % 128;
                int i3 = i2 % 2;
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass(
                                    42 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                    293 - TextUtils.getOffsetAfter("", 0),
                                    (char) (-1 - ExpandableListView.getPackedPositionChild(0L)));
                            byte b = (byte) 0;
                            byte b1 = b;
                            Object[] names = new Object[1];
                            decodeMethodName(b, b1, b1, names);
                            method = cls.getMethod((String) names[0], Object.class, Object.class);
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
                result = reversed;
            }
            out[0] = new String(result);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Builds a method name from encodedStrings and stores it in out[0].
    private static void decodeMethodName(short s, short s2, int i, Object[] out) {
        // With non-null data the first byte is s2*3+121 and each later byte subtracts the next
        // data byte; length is i*4+1, so with i of 0, as both callers pass, one byte is stored and
        // data is never read.
        int value = s2 * 3 + 121;
        int position = 4 - s * 4;
        byte[] data = encodedStrings;
        int length = i * 4 + 1;
        byte[] bytes = new byte[length];
        int count;
        if (data == null) {
            count = 0;
            value = position++ + -value;
        } else {
            count = 0;
        }
        while (true) {
            bytes[count] = (byte) value;
            if (++count == length) {
                // The constructor taking a high byte of 0 maps each byte b to the char b & 0xFF.
                out[0] = new String(bytes, 0);
                return;
            }
            int delta = -data[position];
            position++;
            value += delta;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
