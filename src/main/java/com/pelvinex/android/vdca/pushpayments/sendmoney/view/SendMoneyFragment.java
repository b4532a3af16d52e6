/*
 * Shows the error view for a mobile-number lookup in the send-money flow and hands the user's
 * choice on to the host activity. newInstance stores the number in the arguments, onCreate injects
 * the view model and reads the number back, and onViewCreated wires two buttons, binds observers
 * and then posts the number to the view model. The view model's outputs drive the screen: a
 * message sets the error text, loading hides the host's error state, and done opens the
 * card-number screen through the navigator captured in onAttach. The argument key and one error
 * text come from decodeString, which calls reflectively found methods cached across calls.
 */
package com.pelvinex.android.vdca.pushpayments.sendmoney.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.recipient.StatusViewModel;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

public final class SendMoneyFragment extends BaseFragment {
    /**
     * The byte table read by decodeMethodName. The static initializer sets it through
     * initDecodeBytes, but because the field is public static, other code can replace it later.
     */
    public static byte[] decodeBytes = null;
    public static int decodeBase = 0;
    private static int decodeCount = 0;
    private static int decodeTurn = 1;
    private static int $initialDelimiterValue = 0;
    private static int $separatorCounter = 1;
    /**
     * Used two ways: XORed with a constant to form the key for StringDecoder.decode, and passed
     * unchanged as the third argument of each per-character method call in decodeString.
     */
    private static long $stringEnd = -4299240353659271351L;

    static {
        initDecodeBytes();
    }

    /**
     * Package-visible so that SendMoneyFragmentInjector.setViewModel can assign it. It stays null
     * until the injection call in onCreate.
     */
    @Inject
    StatusViewModel sendMoneyViewModel;

    /**
     * Set in onAttach from the host activity and dereferenced later by hideErrorState and
     * openUseCardNumber.
     */
    private SendMoneyNavigator navigator;

    private AppCompatTextView errorText;
    private ProgressButton searchButton;
    private AppCompatTextView cardNumberButton;

    /**
     * Stays null when the fragment has no arguments, and in that case postMessage in onViewCreated
     * receives null.
     */
    private String mobileNumber;

    /**
     * The argument key is decodeString's result with seed 0, since View.combineMeasuredStates(0,
     * 0) returns 0, and it is interned. onCreate derives its key from the same input with seed 0
     * as well, so the put here and the get there use the same key.
     */
    public static SendMoneyFragment newInstance(String mobileNumber) {
        SendMoneyFragment fragment = new SendMoneyFragment();
        Bundle b = new Bundle();
        String str;
        String str2 = "";
        Object[] objArr = new Object[1];
        decodeString(str2, View.combineMeasuredStates(0, 0), objArr);
        str = (String) objArr[0];
        str = str.intern();
        b.putString(str, mobileNumber);
        fragment.setArguments(b);
        $separatorCounter = ($initialDelimiterValue + 91) % 128;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        $separatorCounter = ($initialDelimiterValue + 121) % 128;
        super.onAttach(context);
        try {
            // This cast throws when the host does not implement SendMoneyNavigator. The catch then
            // rethrows a new ClassCastException whose message is the activity's toString()
            // followed by decoded text.
            navigator = (SendMoneyNavigator) getActivity();
        } catch (ClassCastException e) {
            String obj0 = getActivity().toString();
            String str = "";
            Object[] objArr = new Object[1];
            // Color.red(0) is 0, so this message suffix is decoded with seed 0.
            decodeString(str, Color.red(0), objArr);
            str = (String) objArr[0];
            StringBuilder recyclable = new StringBuilder();
            recyclable.append(obj0);
            recyclable.append(str.intern());
            recyclable.append("");
            throw new ClassCastException(recyclable.toString());
        }
        $separatorCounter = ($initialDelimiterValue + 99) % 128;
        if ($separatorCounter % 2 == 0) {
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        $initialDelimiterValue = ($separatorCounter + 9) % 128;
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before any view callback, because onViewCreated and
        // bindObservers dereference sendMoneyViewModel.
        getComponent(ExtendedActivityComponent.class).injectSendMoneyFragment(this);
        // The char 'D' marks that arguments are present and '?' that they are absent. mobileNumber
        // is read only in the 'D' case.
        int hasArguments = getArguments() != null ? 'D' : '?';
        if (hasArguments == 'D') {
            $initialDelimiterValue = ($separatorCounter + 49) % 128;
            Bundle arguments = getArguments();
            float length = PointF.length(0.0F, 0.0F);
            String str = "";
            Object[] objArr = new Object[1];
            // PointF.length(0, 0) is 0, so the three-way comparison yields 0, which is the same
            // seed that newInstance used for the key.
            decodeString(str, (length > 0.0F ? 1 : (length == 0.0F ? 0 : -1)), objArr);
            this.mobileNumber = arguments.getString(((String) objArr[0]).intern());
        }
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        $separatorCounter = ($initialDelimiterValue + 17) % 128;
        // attachToRoot is false, so the fragment machinery, not this call, adds the view to
        // viewGroup.
        View view = layoutInflater.inflate(R.layout.view_use_mobile_number_error, viewGroup, false);
        $separatorCounter = ($initialDelimiterValue + 21) % 128;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        $initialDelimiterValue = ($separatorCounter + 121) % 128;
        super.onViewCreated(view, bundle);
        errorText = (AppCompatTextView) view.findViewById(R.id.txtMobileNumberError);
        searchButton = (ProgressButton) view.findViewById(R.id.btSearchAnotherNumber);
        cardNumberButton = (AppCompatTextView) view.findViewById(R.id.btnCardNumberInstead);
        searchButton.setOnClickListener((View v) -> {
            $initialDelimiterValue = ($separatorCounter + 73) % 128;
            boolean odd = $initialDelimiterValue % 2 != 0;
            onSearchAnotherNumber();
            if (odd) {
                throw null;
            }
            $initialDelimiterValue = ($separatorCounter + 11) % 128;
            boolean flag = $initialDelimiterValue % 2 != 0;
            if (flag) {
                throw null;
            }
        });
        cardNumberButton.setOnClickListener((View v) -> {
            $initialDelimiterValue = ($separatorCounter + 113) % 128;
            onEnterCardNumber();
            $separatorCounter = ($initialDelimiterValue + 121) % 128;
            if ($separatorCounter % 2 == 0) {
                int i3 = 62 / 0;
            }
        });
        // Observers are bound before postMessage so that any output the posted number produces has
        // a receiver. Each observer uses getViewLifecycleOwner, so it stops when the view is
        // destroyed rather than the fragment.
        bindObservers();
        sendMoneyViewModel.postMessage(mobileNumber);
        $separatorCounter = ($initialDelimiterValue + 33) % 128;
        if ($separatorCounter % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Connects the view model's three outputs to the screen: a message goes to showErrorText, any
     * loading emission calls hideErrorState whatever its value, and any done emission calls
     * openUseCardNumber.
     */
    private void bindObservers() {
        $separatorCounter = ($initialDelimiterValue + 113) % 128;
        sendMoneyViewModel.getMessage().observe(getViewLifecycleOwner(), this::showErrorText);
        sendMoneyViewModel.getLoading().observe(getViewLifecycleOwner(), obj -> {
            $initialDelimiterValue = ($separatorCounter + 25) % 128;
            hideErrorState();
            $initialDelimiterValue = ($separatorCounter + 13) % 128;
        });
        sendMoneyViewModel.getDone().observe(getViewLifecycleOwner(), obj -> {
            $initialDelimiterValue = ($separatorCounter + 41) % 128;
            boolean flag = $initialDelimiterValue % 2 != 0;
            openUseCardNumber();
            if (flag) {
                ((Object) null).hashCode();
                throw null;
            }

        });
        $initialDelimiterValue = ($separatorCounter + 101) % 128;
    }

    /**
     * The message is set as given, so a null message goes straight to setText.
     */
    private void showErrorText(String message) {
        $initialDelimiterValue = ($separatorCounter + 1) % 128;
        errorText.setText(message);
        $separatorCounter = ($initialDelimiterValue + 19) % 128;
    }

    /**
     * Sends a SEARCH_ANOTHER_NUM tap event for the P2P send-money screen and flow, then asks the
     * view model to show loading. The loading observer reacts by hiding the host's error state.
     */
    public void onSearchAnotherNumber() {
        CardDetails2 cardDetails = new CardDetails2.Builder()
                .setActionType(ActionType.SEARCH_ANOTHER_NUM)
                .setScreenName(ScreenName.P2P_SEND_MONEY)
                .setFlowName(FlowName.P2P_SEND_MONEY)
                .build();
        SessionManager.dispatchEvent(new ButtonTapEvent(cardDetails));
        sendMoneyViewModel.showLoading();
        $separatorCounter = ($initialDelimiterValue + 9) % 128;
    }

    /**
     * Depends on navigator having been set in onAttach.
     */
    public void hideErrorState() {
        $initialDelimiterValue = ($separatorCounter + 103) % 128;
        navigator.showErrorState(false);
        $separatorCounter = ($initialDelimiterValue + 103) % 128;
    }

    /**
     * Sends an ENTER_CARD_NUM tap event and calls markDone. It does not navigate itself: the
     * card-number screen opens only from the getDone() observer bound in bindObservers.
     */
    public void onEnterCardNumber() {
        CardDetails2 cardDetails = new CardDetails2.Builder()
                .setActionType(ActionType.ENTER_CARD_NUM)
                .setScreenName(ScreenName.P2P_SEND_MONEY)
                .setFlowName(FlowName.P2P_SEND_MONEY)
                .build();
        SessionManager.dispatchEvent(new ButtonTapEvent(cardDetails));
        sendMoneyViewModel.markDone();
        $initialDelimiterValue = ($separatorCounter + 115) % 128;
    }

    /**
     * Runs from the done observer and forwards to the host activity's navigator set in onAttach.
     */
    public void openUseCardNumber() {
        $separatorCounter = ($initialDelimiterValue + 107) % 128;
        navigator.openUseCardNumberScreen();
        $separatorCounter = ($initialDelimiterValue + 9) % 128;
    }

    // Decodes an obfuscated string literal; the result is stored in objArr[0].
    private static void decodeString(String str, int seed, Object[] objArr) {
        if ("".equals(str)) { objArr[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Non-empty input goes through StringDecoder.decode. Each character from index 4 onward is
        // then rewritten by a reflectively invoked method, and the first four characters are
        // dropped from the result.
        try {
            decodeCount = (decodeTurn + 93) % 128;
            char[] arr = (char[]) (str != null ? str.toCharArray() : str);

            StringDecoder sD = new StringDecoder();
            char[] decodedStrings = StringDecoder.decode($stringEnd ^ 0xa4845e707fd12647L, arr, seed);
            sD.position = 4;
            // Nothing in this loop body advances sD.position except what the second invoked
            // method, which receives sD, does to it.
            while (sD.position < decodedStrings.length) {
                decodeTurn = (decodeCount + 115) % 128;
                sD.offset = sD.position - 4;
                int index = sD.position;
                // Each character is XORed with one of the first four characters, picked by
                // position % 4. For position 6 that is the character at index 2.
                long mixed = decodedStrings[sD.position] ^ decodedStrings[sD.position % 4];
                long offset = sD.offset;
                long key = $stringEnd;
                char charValue;

                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = offset;
                    args[0] = mixed;
                    // Both methods are looked up once by name through reflection and then kept in
                    // ReflectionCache.methodCache under fixed integer keys, so later characters
                    // and calls skip the class and name lookup.
                    Object obj2 = ReflectionCache.methodCache.get(95825501);
                    if (obj2 == null) {
                        int classSeed = 36 - ExpandableListView.getPackedPositionGroup(0L);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class decoderClass = (Class) ReflectionCache.findClass(classSeed,
                                (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1533,
                                (char) (ViewConfiguration.getEdgeSlop() >> 16));
                        byte first = (byte) -1;
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        // Both lookups get a one-character method name from decodeMethodName,
                        // since each passes lengthSeed 0.
                        decodeMethodName(first, second, (byte) (second + 1), name);
                        obj2 = decoderClass.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(95825501, obj2);
                    }
                    charValue = (Character) ((Method) obj2).invoke(null, args);
                } catch (Throwable th) {
                    // Reflection wraps exceptions from the invoked method, so the underlying cause
                    // is rethrown when there is one, and the original throwable otherwise.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                decodedStrings[index] = charValue;

                try {
                    Object[] args = {sD, sD};
                    Object obj3 = ReflectionCache.methodCache.get(184394216);
                    if (obj3 == null) {
                        Class decoderClass = (Class) ReflectionCache.findClass(35 - TextUtils.getOffsetAfter("", 0),
                                TextUtils.indexOf("", "") + 540, (char) Gravity.getAbsoluteGravity(0, 0));
                        byte first = (byte) -1;
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        decodeMethodName(first, second, (byte) second, name);
                        obj3 = decoderClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(184394216, obj3);
                    }
                    ((Method) obj3).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            // The string is built from the rewritten characters after the first four, so an array
            // of length 4 gives an empty string.
            objArr[0] = new String(decodedStrings, 4, decodedStrings.length - 4);
        } catch (Throwable undeclared) {
            // sneakyThrow lets a checked throwable leave this method, which declares no throws
            // clause.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Runs once from the static initializer, leaving an empty table and decodeBase set to 16.
     */
    static void initDecodeBytes() {
        decodeBytes = new byte[0];
        decodeBase = 16;
    }

    // Builds the name of a reflectively looked-up method from the decode table; the result is stored in out[0].
    private static void decodeMethodName(byte start, short lengthSeed, byte valueSeed, Object[] out) {
        // Worked case from decodeString's first lookup: start -1, lengthSeed 0 and valueSeed 1
        // give length 1, tableIndex 3 and value 119.
        byte[] table = decodeBytes;
        // Both callers pass lengthSeed 0, so length is 1 and last is 0.
        int length = 1 - lengthSeed * 2;
        int tableIndex = start + 4;
        int value = valueSeed + 118;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        if (table == null) {
            value = last + tableIndex;
            index = 0;
        } else {
            index = 0;
        }

        // The table is read only after the current byte is written and index has not reached last.
        // With length 1 the loop returns after its first write, so the empty table from
        // initDecodeBytes is never indexed.
        while (true) {
            tableIndex++;
            result[index] = (byte) value;
            if (index == last) {
                // With a high byte of 0, this String constructor maps each byte to the char with
                // that unsigned value.
                out[0] = new String(result, 0);
                return;
            }

            index++;
            value += table[tableIndex];
        }

    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is rethrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(x); nothing is
        // ever returned.
        throw (T) thrown;
    }
}
