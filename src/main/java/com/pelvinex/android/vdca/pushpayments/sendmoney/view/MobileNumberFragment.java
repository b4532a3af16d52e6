/*
 * Hosts a child container for the mobile-number path and swaps its content according to screen
 * states from the injected view model. The entry state shows UseMobileNumberFragment, the error
 * state shows SendMoneyFragment built with the last stored number, and any other state leaves the
 * container as it is. setMobileNumber stores that number and passes an error flag to the view
 * model, and refreshEntry finds the entry child by tag to reset it. The replace and the lookup
 * must decode the same tag, so both pass the same key to decrypt. Private static helpers rebuild
 * text one character at a time through cached reflective methods.
 */
package com.pelvinex.android.vdca.pushpayments.sendmoney.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelvinex.android.vdca.app.cipher.CharCipherState;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.recipient.MobileNumberViewModel;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.state.ScreenState;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

public class MobileNumberFragment extends BaseFragment {
    /**
     * decodeMethodName reads this table only for names longer than one byte.
     */
    public static final byte[] NAME_TABLE = new byte[]{};
    /**
     * XORed with a second constant in decrypt to mask each decoded value.
     */
    private static final long CIPHER_KEY = 6390636912336716938L;

    /**
     * Kept until the error state arrives, when it is handed to SendMoneyFragment.newInstance.
     */
    private String mobileNumber;

    @Inject
    MobileNumberViewModel viewModel;

    public static MobileNumberFragment newInstance() {
        return new MobileNumberFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills viewModel before onViewCreated uses it.
        getComponent(ExtendedActivityComponent.class).injectMobileNumberFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_use_mobile_number, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears any number left from an earlier view and sends false to the view model before the
        // observer is attached.
        setMobileNumber(false, null);
        observeState();
    }

    private void observeState() {
        viewModel.getUiState().observe(getViewLifecycleOwner(), this::showScreen);
    }

    void setMobileNumber(boolean invalid, String mobileNumber) {
        this.mobileNumber = mobileNumber;
        // The stored number is set before the view model is told, so a state emitted in response
        // already sees the new number.
        viewModel.setMobileNumberError(invalid);
    }

    private void showScreen(ScreenState screenState) {
        switch (screenState) {
            case UI_MOBILE_NUMBER_ERROR:
                // break, rather than return, leaves the switch and runs the SendMoneyFragment swap
                // after it; the other cases return and never reach that code.
                break;
            case UI_MOBILE_NUMBER_ENTRY:
                UseMobileNumberFragment fragment = UseMobileNumberFragment.newInstance();
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                // The tag passed here must match the one refreshEntry looks up, so both decode
                // with key 40093.
                ft.replace(R.id.fragment_container, fragment, decrypt("", 40093).intern());
                ft.commit();
                return;
            default:
                // Any other state leaves the current child in place.
                return;
        }
        SendMoneyFragment fragment = SendMoneyFragment.newInstance(mobileNumber);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // This child gets its own tag, decoded with key 8009, so refreshEntry does not match it.
        ft.replace(R.id.fragment_container, fragment, decrypt("", 8009).intern());
        ft.commit();
    }

    public void refreshEntry() {
        // Child fragments are searched in this fragment's own child manager, where showScreen
        // added them.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(decrypt("", 40093).intern());
        // Nothing happens unless the entry child is present, added and visible; the cast below
        // relies on this tag being given only to UseMobileNumberFragment.
        if (fragment == null || !fragment.isAdded() || !fragment.isVisible()) {
            return;
        }
        ((UseMobileNumberFragment) fragment).resetNumberEntry();
    }

    // Decodes an encoded string character by character through reflectively resolved cipher methods.
    private static String decrypt(String encoded, int key) {
        try {
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            CharCipherState state = new CharCipherState();
            // Stored on the state object, where the reflective per-character method can read it.
            state.key = key;
            int length = chars.length;
            // Holds one decoded value per input character, so the output length equals the input
            // length.
            long[] decoded = new long[length];
            state.index = 0;
            while (state.index < chars.length) {
                // Read before advance changes state.index, so the result goes to the slot that was
                // read.
                int index = state.index;
                char c = chars[state.index];
                long value;
                try {
                    Object method = ReflectionCache.methodCache.get(459106349);
                    if (method == null) {
                        Class<?> cipherClass = (Class<?>) ReflectionCache.resolveClass(35, 1289, (char) 61007);
                        method = cipherClass.getMethod(decodeMethodName((byte) 0, (byte) 0, (byte) 0),
                                int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, method);
                    }
                    // The character, widened to int, goes in with the state object passed twice;
                    // the boxed Long result is unboxed.
                    value = (Long) ((Method) method).invoke(null, new Object[]{(int) c, state, state});
                } catch (Throwable e) {
                    // Reflection wraps exceptions from the target, so the cause is unwrapped and
                    // callers see the original failure.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Each result is XORed with CIPHER_KEY mixed with a fixed constant.
                decoded[index] = value ^ (CIPHER_KEY ^ 0x8cdfb8acae1b65aL);
                advance(state);
            }
            char[] result = new char[length];
            // The second pass walks the array again and relies on advance to step state.index,
            // just as the first pass does.
            state.index = 0;
            while (state.index < chars.length) {
                // Only the low 16 bits of each decoded long survive the narrowing to char.
                result[state.index] = (char) (int) decoded[state.index];
                advance(state);
            }
            return new String(result);
        } catch (Throwable e) {
            // rethrow lets any Throwable leave this method without a throws clause.
            throw rethrow(e);
        }
    }

    // Moves the cipher state on to the next character.
    private static void advance(CharCipherState state) throws Throwable {
        try {
            // This cache key differs from decrypt's, so resolution happens once for each method.
            Object method = ReflectionCache.methodCache.get(1192222371);
            if (method == null) {
                method = ((Class<?>) ReflectionCache.resolveClass(35, 1887, (char) 0))
                        .getMethod("", Object.class, Object.class);
                ReflectionCache.methodCache.put(1192222371, method);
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
    private static String decodeMethodName(byte count, short start, short seed) {
        // With count 0 the name is one byte long.
        int length = count * 4 + 1;
        byte[] table = NAME_TABLE;
        int value = seed * 3 + 114;
        int index = 3 - start * 2;
        byte[] result = new byte[length];
        int position = 0;
        if (table == null) {
            // length minus index is used only when the table is null.
            value = length - index;
        }
        while (true) {
            int next = position + 1;
            // The first byte comes from the seed alone; with a length of 1 the method returns
            // before the table is read.
            result[position] = (byte) value;
            index++;
            if (next == length) {
                // Each byte becomes a char whose high byte is 0.
                return new String(result, 0);
            }
            // Each later byte is the previous value minus the next table entry.
            value -= table[index];
            position = next;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
