/*
 * Collects a card number for the send-money flow. The field reformats input as it is typed, and
 * the primary button hands the text and the field's validation rules to the injected view model.
 * The fragment then reacts to two view-model streams: one shows an error on the field, the other
 * passes a validated value up to the host activity. The host must implement SendMoneyNavigator,
 * which onAttach checks, and injection in onCreate must run before onViewCreated subscribes to the
 * view model. Private static helpers rebuild text at run time through methods found by reflection
 * and kept in a shared cache.
 */
package com.pelvinex.android.vdca.pushpayments.sendmoney.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvinex.android.common.views.ProgressButton;
import com.pelvinex.android.vdca.app.cipher.BlockCipherState;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.recipient.MobileNumberViewModel;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.validation.Validator;
import com.pelvinex.android.vmcp.views.CardInputFormatter;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

public final class CardNumberFragment extends BaseFragment {
    /**
     * decodeMethodName reads this table only when it builds a name longer than one byte.
     */
    public static final byte[] NAME_TABLE = new byte[]{};
    /**
     * decrypt XORs this with a second constant to form the key for prepare, and also passes it
     * unchanged as the seed of every per-character call.
     */
    private static final long CIPHER_KEY = -1518237252605428401L;

    private ValidatableEditText cardNumberField;
    /**
     * Set from the host context in onAttach; it receives the validated value in onCardValidated.
     */
    private SendMoneyNavigator listener;

    @Inject
    MobileNumberViewModel viewModel;

    public static CardNumberFragment newInstance() {
        return new CardNumberFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (SendMoneyNavigator) context;
        } catch (ClassCastException e) {
            // The message is the host's description followed by decoded text, so a crash names the
            // host that lacks the interface; the caught exception is not attached as the cause.
            throw new ClassCastException(context.toString() + decrypt("", 0).intern() + "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills viewModel, which observeState and submitCardNumber dereference, so this must run
        // before the view is created.
        getComponent(ExtendedActivityComponent.class).injectSendMoneyCardNumberFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_use_card_number, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardNumberField = view.findViewById(R.id.etCardNumber);
        // Must come before setupCardField, which reads this button back through
        // getPrimaryActionButton to attach the click handler.
        setPrimaryActionButton((ProgressButton) view.findViewById(R.id.btPrimaryAction));
        setupCardField();
        observeState();
    }

    private void observeState() {
        // Both observers are bound to the view's lifecycle owner rather than the fragment, so they
        // go away with the view and are added afresh when the view is recreated.
        viewModel.getNavigationEvent().observe(getViewLifecycleOwner(), this::showCardError);
        viewModel.getMobileNumber().observe(getViewLifecycleOwner(), this::onCardValidated);
    }

    private void setupCardField() {
        cardNumberField.addTextChangedListener(new CardInputFormatter(cardNumberField, CardInputFormatter.Format.CREDIT_CARD, 19));
        getPrimaryActionButton().setOnClickListener(v -> submitCardNumber());
    }

    public void submitCardNumber() {
        // Returns nothing; the outcome arrives later through one of the two observers registered
        // in observeState.
        viewModel.validateMobileNumber(cardNumberField.getText().toString(), cardNumberField.getValidations(), cardNumberField.getValidationConfig());
    }

    private void showCardError(Validator invalid) {
        cardNumberField.setErrorOnTextField(invalid, R.id.id_invalid_cardnumber_error);
        requestFocusDelayed(cardNumberField);
    }

    private void onCardValidated(String mobileNumber) {
        // The buttons are put into loading state before the host is told, so the host's navigation
        // starts with the button already busy.
        setButtonsLoading(true, true);
        listener.onInputValidated(mobileNumber);
    }

    public void resetValidation() {
        // Same call as in onCardValidated but with false as the second argument; the host can call
        // it after a validated value has been handled.
        setButtonsLoading(true, false);
    }

    // Decodes an encoded string block-wise through reflectively resolved cipher methods.
    private static String decrypt(String encoded, int key) {
        try {
            // A null input leaves chars null, and prepare receives that as is.
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            BlockCipherState state = new BlockCipherState();
            // The first four characters of the prepared buffer act as a header: decoding starts at
            // index 4 and they are dropped from the result.
            char[] buffer = BlockCipherState.prepare(CIPHER_KEY ^ 0xa4845e707fd12647L, chars, key);
            state.position = 4;
            while (state.position < buffer.length) {
                // The offset counts from zero at the first character after the header, so position
                // 6 gives offset 2.
                state.offset = state.position - 4;
                // Captured because advance changes state.position, so the decoded character is
                // written back to the index that was read.
                int position = state.position;
                // Each character is XORed with one of the four header characters in turn:
                // positions 4, 5, 6 and 7 use indices 0 to 3, and position 8 wraps back to index
                // 0.
                long mixed = buffer[state.position] ^ buffer[state.position % 4];
                long offset = state.offset;
                long seed = CIPHER_KEY;
                char value;
                try {
                    // The method is resolved once per cache key, and later calls reuse the cached
                    // Method.
                    Object method = ReflectionCache.methodCache.get(95825501);
                    if (method == null) {
                        Class<?> cipherClass = (Class<?>) ReflectionCache.resolveClass(36, 1534, (char) 0);
                        method = cipherClass.getMethod(decodeMethodName((short) 0, -1, (byte) 0),
                                long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(95825501, method);
                    }
                    // Static call with a null receiver; the boxed Character result is unboxed into
                    // value.
                    value = (Character) ((Method) method).invoke(null, new Object[]{mixed, offset, seed});
                } catch (Throwable e) {
                    // Reflection wraps exceptions from the target in a wrapper exception, so the
                    // cause is unwrapped and rethrown and callers see the original failure.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                buffer[position] = value;
                advance(state);
            }
            // The result skips the four header characters.
            return new String(buffer, 4, buffer.length - 4);
        } catch (Throwable e) {
            // rethrow lets any Throwable, checked or not, leave this method without a throws
            // clause.
            throw rethrow(e);
        }
    }

    // Moves the cipher state on to the next character.
    private static void advance(BlockCipherState state) throws Throwable {
        try {
            // This cache key differs from the one in decrypt, so both resolved methods can be kept
            // side by side.
            Object method = ReflectionCache.methodCache.get(184394216);
            if (method == null) {
                Class<?> cipherClass = (Class<?>) ReflectionCache.resolveClass(35, 540, (char) 0);
                method = cipherClass.getMethod(decodeMethodName((short) 0, -1, (byte) 1),
                        Object.class, Object.class);
                ReflectionCache.methodCache.put(184394216, method);
            }
            ((Method) method).invoke(null, new Object[]{state, state});
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        }
    }

    // Builds a reflective method name from the name table.
    private static String decodeMethodName(short count, int start, byte seed) {
        byte[] table = NAME_TABLE;
        int value = 119 - seed;
        // With count 0 the name is one byte long, and start -1 makes index 3.
        int length = 1 - count * 3;
        int index = start + 4;
        byte[] result = new byte[length];
        int last = length - 1;
        int position = 0;
        if (table == null) {
            value = last - value;
        }
        while (true) {
            // The first byte comes from the seed alone, and with a length of 1 the method returns
            // before reading the table.
            result[position] = (byte) value;
            if (position == last) {
                // This String constructor turns each byte into a char whose high byte is 0.
                return new String(result, 0);
            }
            index++;
            position++;
            // Each later byte is the previous value minus the next table entry.
            value -= table[index];
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
