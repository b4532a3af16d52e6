/*
 * Collects a mobile number on one screen, checks it through the injected MobileNumberViewModel and
 * hands an accepted number to the host activity, which must implement SendMoneyNavigator. The
 * lifecycle sets the order: onAttach keeps the activity as callbacks, onCreate injects the view
 * model, and onViewCreated binds the views, wires the contact image to requestContact and the
 * primary button to submitNumber, and registers observers. submitNumber logs a tap and asks the
 * view model to validate. Mobile number updates then reach notifyInputValidated, which calls the
 * host, and navigation events reach showValidationError, which marks the field. Each lifecycle and
 * UI method also moves the shared static counters branchCounter and branchSeed, whose parity picks
 * between branches. The country code label text and the attach error message come from
 * decodeString, a block-cipher routine whose key mapping and round steps are static methods found
 * by reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.pushpayments.sendmoney.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.validation.Validator;
import com.pelvinex.android.vdca.app.recipient.MobileNumberViewModel;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

public final class UseMobileNumberFragment extends BaseFragment {
    /**
     * Byte deltas that decodeName adds one by one to build each reflected method name; set by
     * initNameData.
     */
    public static byte[] nameData = null;
    /**
     * Masked with fixed bits in decodeString to give the shift that sets the first character code
     * of a reflected name.
     */
    public static int nameKey;
    private static int decodeCounter;
    private static int decodeSeed;
    /**
     * branchCounter and branchSeed are shared by all instances and updated in turn: each step sets
     * one to the other plus a constant modulo 128, so both stay in 0..127, and the parity of the
     * unreduced sum picks a branch.
     */
    private static int branchCounter;
    private static int branchSeed;
    /**
     * Key material read by decodeString; when it is empty, decodeString returns an empty string
     * without doing any cipher work.
     */
    private static int[] keyTable;
    /**
     * Package-private so that UseMobileNumberFragment_MembersInjector.injectViewModel in the same
     * package can assign it; it stays null until injection runs in onCreate.
     */
    @Inject
    MobileNumberViewModel viewModel22;
    /**
     * Host activity cast in onAttach; requestContact and notifyInputValidated call through it.
     */
    private SendMoneyNavigator callbacks;
    private TextView countryCodeText;
    private ImageView contactImage;
    private ValidatableEditText mobileNumberField;

    static {
        nameKey = 0;
        // Runs after the zero assignment above, so nameKey ends as 95 and nameData as an empty
        // array before any decoding.
        initNameData();
        decodeCounter = 0;
        decodeSeed = 1;
        branchCounter = 0;
        branchSeed = 1;
        keyTable = new int[]{};
    }

    public static UseMobileNumberFragment newInstance() {
        UseMobileNumberFragment useMobileNumberFragment = new UseMobileNumberFragment();
        // With branchCounter at its starting 0, next is 69, branchSeed becomes 69, and 69 is odd,
        // so the new fragment is returned at once.
        int next = branchCounter + 69;
        branchSeed = next % 128;
        if (next % 2 != 0) {
            return useMobileNumberFragment;
        }
        // throws ArithmeticException
        int trap = 59 / 0;
        return useMobileNumberFragment;
    }

    @Override
    public void onAttach(Context context) {
        // For example, with branchSeed at 69, next is 74, which is even, so the parity block after
        // the cast is skipped.
        int next = branchSeed + 5;
        branchCounter = next % 128;
        super.onAttach(context);
        // A host that does not implement SendMoneyNavigator fails here with a ClassCastException
        // whose message starts with the activity's string form; a null activity casts without
        // error and leaves callbacks null.
        try {
            this.callbacks = (SendMoneyNavigator) getActivity();
        } catch (ClassCastException e) {
            Object[] message = new Object[1];
            decodeString(new int[]{}, 15 - android.os.Process.getGidForName(""), message);
            throw new ClassCastException(String.valueOf(getActivity()) + ((String) message[0]).intern());
        }
        if (next % 2 != 0) {
            // throws ArithmeticException
            int trap = 80 / 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int next = branchSeed + 47;
        branchCounter = next % 128;
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onViewCreated, because observeViewModel
        // dereferences viewModel22.
        getComponent(ExtendedActivityComponent.class).injectUseMobileNumberFragment(this);
        if (next % 2 != 0) {
            throw null;
        }
        int after = branchSeed + 23;
        branchCounter = after % 128;
        if (after % 2 != 0) {
            // throws ArithmeticException
            int trap = 16 / 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        branchCounter = (branchSeed + 69) % 128;
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.view_use_mobile_number, container, false);
        branchCounter = (branchSeed + 13) % 128;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        branchCounter = (branchSeed + 59) % 128;
        super.onViewCreated(view, savedInstanceState);
        // These casts fail if the layout ids refer to widgets of other types.
        this.mobileNumberField = (ValidatableEditText) view.findViewById(R.id.etMobileNumber);
        this.countryCodeText = (TextView) view.findViewById(R.id.txtCountryCode);
        this.contactImage = (ImageView) view.findViewById(R.id.imgContact);
        // Tapping the contact image reaches the host's onContactClicked through requestContact.
        this.contactImage.setOnClickListener(clicked -> {
            int next = branchCounter + 79;
            branchSeed = next % 128;
            boolean even = next % 2 == 0;
            requestContact();
            if (even) {
                throw null;
            }
            int after = branchCounter + 41;
            branchSeed = after % 128;
            if (after % 2 == 0) {
                // throws ArithmeticException
                int trap = 69 / 0;
            }
        });
        // The primary action button comes from BaseFragment, and tapping it starts validation
        // through submitNumber.
        getPrimaryActionButton().setOnClickListener(clicked -> {
            int next = branchSeed + 1;
            branchCounter = next % 128;
            boolean odd = next % 2 != 0;
            submitNumber();
            if (odd) {
                throw null;
            }
            int after = branchCounter + 73;
            branchSeed = after % 128;
            if (after % 2 == 0) {
                throw null;
            }
        });
        observeViewModel();
        // The label is filled from a format string and two arguments, each produced by
        // decodeString and then interned.
        TextView textView = this.countryCodeText;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        Object[] formatResult = new Object[1];
        decodeString(new int[]{-1752434439, -1426153561}, 5 - Long.signum(elapsedCpuTime), formatResult);
        String format = ((String) formatResult[0]).intern();
        Object[] formatArgs = new Object[2];
        Object[] firstResult = new Object[1];
        decodeString(new int[]{1206361190, -661371824}, Color.blue(0) + 1, firstResult);
        formatArgs[0] = ((String) firstResult[0]).intern();
        Object[] secondResult = new Object[1];
        decodeString(new int[]{-1684561520, 850945412}, 2 - TextUtils.indexOf("", '0'), secondResult);
        formatArgs[1] = ((String) secondResult[0]).intern();
        // String.format fills the format's placeholders with the two decoded arguments in order.
        textView.setText(String.format(format, formatArgs));
        branchSeed = (branchCounter + 33) % 128;
    }

    @Override
    public void onResume() {
        branchSeed = (branchCounter + 93) % 128;
        super.onResume();
        // The keyboard is hidden for the number field each time the fragment resumes, including on
        // first display.
        hideKeyboard(this.mobileNumberField);
        int next = branchSeed + 107;
        branchCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    private void observeViewModel() {
        branchSeed = (branchCounter + 49) % 128;
        // getViewLifecycleOwner is only valid once the view exists, which is why this runs from
        // onViewCreated; the observers are removed with the view and added again on each
        // onViewCreated.
        this.viewModel22.getNavigationEvent().observe(getViewLifecycleOwner(), this::showValidationError);
        this.viewModel22.getMobileNumber().observe(getViewLifecycleOwner(), this::notifyInputValidated);
        branchSeed = (branchCounter + 51) % 128;
    }

    public void requestContact() {
        int next = branchSeed + 59;
        branchCounter = next % 128;
        if (next % 2 != 0) {
            // Both branches notify the host through onContactClicked before anything else.
            this.callbacks.onContactClicked();
            throw null;
        }
        this.callbacks.onContactClicked();
        branchSeed = (branchCounter + 33) % 128;
    }

    public void submitNumber() {
        // The tap for the continue action on the send-money screen is dispatched before
        // validation, so it is recorded whatever the outcome.
        CardDetails2 tapData = new CardDetails2.Builder()
                .setActionType(ActionType.CONTINUE).setScreenName(ScreenName.P2P_SEND_MONEY)
                .setFlowName(FlowName.P2P_SEND_MONEY).build();
        SessionManager.dispatchEvent(new ButtonTapEvent(tapData));
        // The current text, the field's validations and its config go to the view model; nothing
        // comes back here, and the outcome arrives only through the observers set up in
        // observeViewModel.
        this.viewModel22.validateMobileNumber(this.mobileNumberField.getText().toString(), this.mobileNumberField.getValidations(), this.mobileNumberField.getValidationConfig());
        branchCounter = (branchSeed + 53) % 128;
    }

    private void notifyInputValidated(String mobileNumber) {
        branchSeed = (branchCounter + 125) % 128;
        setButtonsLoading(true, true);
        this.callbacks.onInputValidated(mobileNumber, null, Boolean.TRUE);
        int next = branchSeed + 33;
        branchCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    private void showValidationError(Validator validationError) {
        int next = branchSeed + 25;
        branchCounter = next % 128;
        // The field shows the validator's error under the invalid-number id, then focus is
        // requested on it after a delay so the entry can be corrected.
        this.mobileNumberField.setErrorOnTextField(validationError, R.id.id_invalid_mobile_num_error);
        requestFocusDelayed(this.mobileNumberField);
        if (next % 2 != 0) {
            // throws ArithmeticException
            int trap = 43 / 0;
        }
        branchCounter = (branchSeed + 63) % 128;
    }

    public void resetNumberEntry() {
        branchSeed = (branchCounter + 99) % 128;
        // Same call as in notifyInputValidated, but with false as the second argument.
        setButtonsLoading(true, false);
        branchCounter = (branchSeed + 13) % 128;
    }

    // Decodes a string packed into pairs of ints; the cipher steps are resolved through reflection.
    private static void decodeString(int[] data, int length, Object[] result) {
        if (data.length == 0 || keyTable == null || keyTable.length == 0) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            // Each input int yields two chars (its high and low 16 bits), so output holds
            // data.length * 2 chars, and length must not exceed that.
            char[] output = new char[data.length * 2];
            int[] table = keyTable;
            if (table != null) {
                decodeCounter = (decodeSeed + 119) % 128;
                int size = table.length;
                int[] transformed = new int[size];
                // First pass: every keyTable entry is mapped by a static int-to-int method found
                // by reflection; the Method is cached in ReflectionCache.methodCache under a fixed
                // key, so the class lookup and the name building happen only on a cache miss.
                for (int index = 0; index < size; index++) {
                    int entry = table[index];
                    int intValue;
                    try {
                        Object[] args = {entry};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.findClass(36 - View.resolveSizeAndState(0, 0, 0),
                                    1534 - Color.blue(0), (char) (ViewConfiguration.getWindowTouchSlop() >> 8));
                            byte shift = (byte) (nameKey & 0x29);
                            byte halfLength = (byte) 0;
                            Object[] name = new Object[1];
                            decodeName(shift, halfLength, (byte) halfLength, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        // The null receiver means the reflected method must be static, and its
                        // Integer result is unboxed.
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps the target's exception in InvocationTargetException,
                        // so the cause is rethrown to surface the original; other failures are
                        // rethrown unchanged.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    transformed[index] = intValue;
                }
                decodeSeed = (decodeCounter + 115) % 128;
                // Only this table's length is used afterwards, as keyLength.
                table = transformed;
            }
            int keyLength = table.length;
            int[] keys = new int[keyLength];
            // The second pass starts again from keyTable, not from the first pass's output, and
            // applies the same reflected mapping.
            int[] source = keyTable;
            if (source != null) {
                int sourceLength = source.length;
                int[] transformed = new int[sourceLength];
                int index = 0;
                while (index < sourceLength) {
                    int next = decodeSeed + 11;
                    decodeCounter = next % 128;
                    // The parity of decodeSeed plus 11 picks the branch; the even branch moves
                    // index forward.
                    if (next % 2 != 0) {
                        int entry = source[index];
                        int intValue;
                        try {
                            Object[] args = {entry};
                            Object method = ReflectionCache.methodCache.get(-880962513);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.findClass((ViewConfiguration.getMaximumDrawingCacheSize()
                                        >> 24) + 36, 1534 - Drawable.resolveOpacity(0, 0),
                                        (char) (android.os.Process.myTid() >> 22));
                                byte shift = (byte) (nameKey & 0x29);
                                byte halfLength = (byte) 0;
                                Object[] name = new Object[1];
                                decodeName(shift, halfLength, (byte) halfLength, name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-880962513, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        transformed[index] = intValue;
                        index--;
                    } else {
                        int entry = source[index];
                        int intValue;
                        try {
                            Object[] args = {entry};
                            Object method = ReflectionCache.methodCache.get(-880962513);
                            if (method == null) {
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                int classId = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 35;
                                int classOffset = ExpandableListView.getPackedPositionGroup(0L) + 1534;
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class owner = (Class) ReflectionCache.findClass(classId, classOffset,
                                        (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)));
                                byte shift = (byte) (nameKey & 0x29);
                                byte halfLength = (byte) 0;
                                Object[] name = new Object[1];
                                decodeName(shift, halfLength, (byte) halfLength, name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-880962513, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        transformed[index] = intValue;
                        index++;
                    }
                }
                source = transformed;
            }
            // keys receives the first keyLength mapped entries; the rounds below read keys[0]
            // through keys[17], so at least 18 are needed.
            System.arraycopy(source, 0, keys, 0, keyLength);
            cipher.position = 0;
            // Each pass reads data[position] and data[position + 1] as one 64-bit block, so data
            // must have an even length.
            while (cipher.position < data.length) {
                // Splitting into 16-bit chars and joining them again restores the original bits:
                // for 0x00010002, block[0] is 1, block[1] is 2, and left becomes (1 << 16) + 2 =
                // 0x00010002.
                block[0] = (char) (data[cipher.position] >> 16);
                block[1] = (char) data[cipher.position];
                block[2] = (char) (data[cipher.position + 1] >> 16);
                block[3] = (char) data[cipher.position + 1];
                cipher.left = (block[0] << 16) + block[1];
                cipher.right = (block[2] << 16) + block[3];
                // keySchedule is applied to keys both before the rounds and after the block is
                // written out.
                BlockCipher.keySchedule(keys);
                // Sixteen Feistel-style rounds: left is XORed with the round key and passed
                // through mix, a reflected static method turns the cipher and the mixed value into
                // an int, and the halves shift so that this int becomes the new right half.
                for (int round = 0; round < 16; round++) {
                    decodeCounter = (decodeSeed + 51) % 128;
                    cipher.left ^= keys[round];
                    int mixed = BlockCipher.mix(cipher.left);
                    int intValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = cipher;
                        args[2] = cipher;
                        args[1] = mixed;
                        args[0] = cipher;
                        Object method = ReflectionCache.methodCache.get(1896977270);
                        if (method == null) {
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int classId = (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 35;
                            int classOffset = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1009;
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class owner = (Class) ReflectionCache.findClass(classId, classOffset,
                                    (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                                    + 1));
                            // Unlike the int-to-int lookup, halfLength here comes from the masked
                            // nameKey, and the method found takes an Object, an int and two
                            // Objects.
                            byte shift = (byte) (nameKey & 5);
                            byte halfLength = (byte) (shift - 5);
                            Object[] name = new Object[1];
                            decodeName(shift, halfLength, (byte) halfLength, name);
                            method = owner.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(1896977270, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    cipher.left = cipher.right;
                    cipher.right = intValue;
                }
                // The last round's swap is undone, then keys[16] and keys[17] are XORed into the
                // halves.
                int swap = cipher.left;
                cipher.left = cipher.right;
                cipher.right = swap;
                cipher.right ^= keys[16];
                cipher.left ^= keys[17];
                // Each half is split back into its high and low 16-bit chars, in the same order
                // they were read.
                block[0] = (char) (cipher.left >>> 16);
                block[1] = (char) cipher.left;
                block[2] = (char) (cipher.right >>> 16);
                block[3] = (char) cipher.right;
                BlockCipher.keySchedule(keys);
                // The four chars go to output starting at position * 2, which matches the two
                // chars produced per int.
                output[cipher.position * 2] = block[0];
                output[cipher.position * 2 + 1] = block[1];
                output[cipher.position * 2 + 2] = block[2];
                output[cipher.position * 2 + 3] = block[3];
                try {
                    // Nothing else in this loop assigns cipher.position, so progress through data
                    // depends on the reflected methods that receive cipher, including this
                    // two-argument one.
                    Object[] args = {cipher, cipher};
                    Object method = ReflectionCache.methodCache.get(-2086988084);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.findClass((ViewConfiguration.getScrollBarSize() >> 8)
                                + 35, Drawable.resolveOpacity(0, 0) + 1219,
                                (char) (17291 - MotionEvent.axisFromString("")));
                        byte shift = (byte) 0;
                        byte halfLength = (byte) shift;
                        Object[] name = new Object[1];
                        decodeName(shift, halfLength, (byte) halfLength, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-2086988084, method);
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
            // Only the first length chars become the result.
            String decoded = new String(output, 0, length);
            decodeCounter = (decodeSeed + 31) % 128;
            result[0] = decoded;
        } catch (Throwable error) {
            // Going through rethrow lets checked exceptions from the reflective steps leave this
            // method without a throws clause.
            throw rethrow(error);
        }
    }

    /**
     * Called only from the static initializer; it sets the delta table and the key that decodeName
     * and decodeString read.
     */
    static void initNameData() {
        nameData = new byte[]{};
        nameKey = 95;
    }

    // Builds a reflective method name from nameData.
    private static void decodeName(int shift, byte halfLength, short start, Object[] result) {
        // The first char code is 111 minus shift, and each later one adds the next nameData byte,
        // starting at start * 4 + 4; with shift 10, halfLength -1 and deltas 3 and -1, size is 3
        // and the codes are 101, 104 and 103.
        byte[] source = nameData;
        // halfLength must be zero or negative: 0 gives one char, -2 gives five, and 1 would give a
        // negative array size.
        int size = 1 - halfLength * 2;
        int position = start * 4 + 4;
        int value = 111 - shift;
        byte[] name = new byte[size];
        int index = -1;
        int last = size - 1;
        // With no nameData, the first value is also offset by the start position.
        if (source == null) {
            value += position++;
        }
        while (true) {
            index++;
            name[index] = (byte) value;
            if (index == last) {
                // The hibyte-0 String constructor turns each byte into a char with a zero high
                // byte.
                result[0] = new String(name, 0);
                return;
            }
            byte delta = source[position];
            position++;
            value += delta;
        }
    }

    /**
     * T is inferred as an unchecked type at the call, and the cast is erased, so any Throwable,
     * checked ones included, is thrown unchanged; the RuntimeException return type only lets
     * callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
