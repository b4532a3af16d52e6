/*
 * Backs an address-search input whose host activity must implement SearchCallback, which receives
 * submitted text and requests to show or clear location suggestions. onViewCreated binds the field
 * and clear button, sets the initial input mode, and installs text, editor-action and focus
 * listeners; the public setters need it to have run first. Each edit goes through
 * updateClearButton, which toggles the clear button and switches single-line or multi-line input
 * on empty/non-empty transitions. The clear-button image is looked up by a resource name that
 * decodeString builds from its arguments, using reflective helpers resolved once and cached in
 * ReflectionCache.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelvinex.android.common.rest.model.locator.MatchedLocation;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vmcp.views.ValidatableEditText;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Acts as its own click listener, but only the clear button is registered, so onClick ignores
 * every other view.
 */
public class AddressSearchFragment extends Fragment implements View.OnClickListener {

    public static byte[] nameTable;
    public static int nameSeed;
    /**
     * Constant chars mixed into each round of decodeString: KEY_0 and KEY_2 are XORed with the
     * same long and narrowed to char, while KEY_1 and KEY_3 go in as the fourth reflective
     * argument.
     */
    private static final char KEY_0 = '\u22ab';
    private static final char KEY_1 = '\u5b31';
    private static final char KEY_2 = '\u7294';
    private static final char KEY_3 = '\uaa5c';

    private ValidatableEditText searchField;
    private ImageView clearButton;
    private String doneLabel;

    static {
        initNameTable();
    }

    @Override
    public void onClick(View view) {
        // Clearing the text fires the text watcher, which hides the button again and restores the
        // multi-line setup.
        if (view == clearButton) {
            searchField.setText("");
        }
    }

    public void setSearchText(String text) {
        if (text != null) {
            // Skipping identical text avoids a setText that would refire the watcher and move the
            // cursor for no change.
            if (!text.equals(searchField.getText().toString())) {
                searchField.setText(text);

                searchField.setSelection(searchField.getText().length());
            }
        }
    }

    public EditText getSearchField() {
        return searchField;
    }

    public void setHintText(String text) {
        // The text is cleared first so the watcher hides the clear button before the hint becomes
        // visible.
        searchField.setText("");
        searchField.setHint(text);
    }

    /**
     * Every getActivity() cast to this interface throws ClassCastException if the host activity
     * does not implement it.
     */
    public interface SearchCallback {
        void onSearchButtonSelected(String locationText);
        void showCurrentLocationSuggestion(boolean show);
        void clearSuggestionResults();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchField = (ValidatableEditText) view.findViewById(R.id.etSearchView);
        clearButton = (ImageView) view.findViewById(R.id.btClearText);
        doneLabel = this.getString(R.string.common_bt_done);

        // Starts in the same multi-line search setup that updateClearButton restores when the text
        // becomes empty.
        configureImeAction();

        // Held so the anonymous listeners below call this fragment's methods.
        final AddressSearchFragment fragment = this;
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                fragment.updateClearButton(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                return fragment.onEditorDone(actionId);
            }
        });

        // Focus gain may show the current-location suggestion, see onFocusChanged.
        searchField.setOnFocusChangeListener((view1, b) -> onFocusChanged(b));

        Resources resources = getActivity().getResources();
        FragmentActivity activity = getActivity();
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        // The sign of degrees becomes -1, 0 or 1 and is added to 9; convertQuartSecToDecDegrees(0)
        // yields 0.0, so length is 9, the count of decoded chars kept.
        int length = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 9;
        Object[] decoded = new Object[1];
        decodeString("", length, decoded);
        // The drawable id is resolved by name through SessionHelper using the decoded string, so
        // this depends on decodeString completing.
        clearButton.setImageDrawable(resources.getDrawable(SessionHelper.getResourceId(activity, ((String) decoded[0]).intern())));
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so searchField is already bound; the relative variant puts the
        // icon at the start edge in both LTR and RTL layouts.
        Drawable drawable = ViewUtils.getVectorDrawable(R.drawable.ic_search, getActivity());
        searchField.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    void updateClearButton(CharSequence s) {
        // Visibility and input mode change only on the empty/non-empty transitions, so
        // configureSearchInput and configureImeAction run once per transition, not per keystroke.
        if (s.length() > 0) {
            if (clearButton.getVisibility() == View.INVISIBLE) {
                clearButton.setVisibility(View.VISIBLE);
                configureSearchInput(s);
            }
        } else if ((s.length() == 0) && clearButton.getVisibility() == View.VISIBLE) {
            clearButton.setVisibility(View.INVISIBLE);
            configureImeAction();
        }

        // When the locator list is non-empty, every edit clears shown suggestions and asks the
        // activity to show the current-location one.
        List<MatchedLocation> locators = AppContainer.getInstance().getFeatureFlags().getLocators();
        if (locators != null) {
            if (locators.size() > 0) {
                ((SearchCallback) getActivity()).clearSuggestionResults();
                requestLocationSuggestions(true);
            }
        }
    }

    /**
     * Multi-line raw input is combined with a Search IME action, so the keyboard still offers the
     * search key.
     */
    private void configureImeAction() {
        searchField.setSingleLine(false);
        searchField.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        searchField.setImeActionLabel(getString(R.string.loc_search), EditorInfo.IME_ACTION_SEARCH);
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Switching to single line also moves the cursor to the end of s so it is not left at the
     * start after the mode change.
     */
    private void configureSearchInput(CharSequence s) {
        searchField.setImeActionLabel(getString(R.string.loc_search), EditorInfo.IME_ACTION_SEARCH);
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchField.setSingleLine(true);

        // set cursor at the end.
        searchField.setSelection(s.length());
    }

    protected boolean onEditorDone(int actionId) {
        boolean handled = false;

        // Done, search or the value 66 submit the text; any other action returns false so the
        // TextView applies its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 66) {
            SessionHelper.hideSoftKeyboard(getActivity(), searchField);
            ((AddressSearchFragment.SearchCallback) getActivity()).onSearchButtonSelected(searchField.getText().toString());
            AnalyticsTracker.trackIndexedScreen(
                    R.string.common_bt_done,
                    EventLabel.LOCATOR_TYPES_UPDATED.getValue()
            );
            // After submission the current-location suggestion is hidden.
            requestLocationSuggestions(false);
            handled = true;
        }

        return handled;
    }

    public void onFocusChanged(boolean b) {
        // Reacts only to focus gain, and only when feature flags exist and isNotEmpty reports
        // false for the locators.
        if (b && AppContainer.getInstance().getFeatureFlags() != null) {
            if (!FeatureFlags.isNotEmpty(AppContainer.getInstance().getFeatureFlags().getLocators())) {
                requestLocationSuggestions(true);
            }
        }
    }

    private void requestLocationSuggestions(boolean b) {
        ((AddressSearchFragment.SearchCallback) getActivity()).showCurrentLocationSuggestion(b);
    }

    // Decodes an obfuscated string pairwise in 16 rounds and stores the first "length" chars in out[0].
    private static void decodeString(String text, int length, Object[] out) {
        if ("".equals(text)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Input must have even length: each pass reads chars at index and index + 1.
        try {
            char[] chars = text != null ? text.toCharArray() : null;
            DecodeState state = new DecodeState();
            char[] result = new char[chars.length];
            state.index = 0;
            char[] pair = new char[2];
            // The loop ends only when state.index reaches chars.length, and in this method only
            // the reflective call taking state can move it.
            while (state.index < chars.length) {
                pair[0] = chars[state.index];
                pair[1] = chars[state.index + 1];
                // sum drops by 40503 per round as an int: 58224, then 17721, then -22782, and so
                // on for 16 rounds.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char second = pair[1];
                    char first = pair[0];
                    // By Java precedence this is (first + sum) XOR ((first << 4) + constant char),
                    // not a left-to-right evaluation.
                    int mixed = first + sum ^ (first << 4) + (char) (int) (KEY_0 ^ 0x658bb0bbad39556eL);
                    int shifted = first >>> 5;
                    char key = KEY_1;
                    char value;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) second;
                        // The four-int method is looked up once under this key and reused by both
                        // half-rounds and all later pairs.
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(34 - android.os.Process.getGidForName(""),
                                    (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1499,
                                    (char) (17037 - (ViewConfiguration.getPressedStateDuration() >> 16)));
                            byte base = (byte) 1;
                            byte offset = (byte) (base - 1);
                            Object[] name = new Object[1];
                            decodeName(base, offset, (byte) offset, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        value = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Reflection wraps failures in InvocationTargetException; the cause is
                        // rethrown so callers see the original exception.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The second char is replaced first, and the new value then feeds the update
                    // of the first char in the same round.
                    pair[1] = value;
                    char current = pair[0];
                    int mixedNext = value + sum ^ (value << 4) + (char) (int) (KEY_2 ^ 0x658bb0bbad39556eL);
                    int shiftedNext = value >>> 5;
                    char keyNext = KEY_3;
                    char valueNext;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) keyNext;
                        args[2] = shiftedNext;
                        args[1] = mixedNext;
                        args[0] = (int) current;
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(35 - TextUtils.getOffsetAfter("", 0),
                                    1498 - (byte) KeyEvent.getModifierMetaStateMask(),
                                    (char) (17037 - View.resolveSizeAndState(0, 0, 0)));
                            byte base = (byte) 1;
                            byte offset = (byte) (base - 1);
                            Object[] name = new Object[1];
                            decodeName(base, offset, (byte) offset, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        valueNext = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    pair[0] = valueNext;
                    sum -= 40503;
                }
                // The pair is written after all 16 rounds, in the same positions it was read from.
                result[state.index] = pair[0];
                result[state.index + 1] = pair[1];
                try {
                    // The same state object fills both Object parameters of the second cached
                    // method.
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(665901706);
                    if (method == null) {
                        int first = (ViewConfiguration.getFadingEdgeLength() >> 16) + 35;
                        int second = 1499 - View.resolveSizeAndState(0, 0, 0);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class type = (Class) ReflectionCache.loadClass(first, second,
                                (char) (17038 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)));
                        byte base = (byte) 0;
                        byte offset = (byte) base;
                        Object[] name = new Object[1];
                        decodeName(base, offset, (byte) offset, name);
                        method = type.getMethod((String) name[0], Object.class, Object.class);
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
            }
            // length must not exceed the input length, or the String constructor throws; chars
            // beyond length are dropped.
            out[0] = new String(result, 0, length);
        } catch (Throwable undeclared) {
            // Checked throwables leave this method unchanged without being declared.
            throw rethrowUnchecked(undeclared);
        }
    }

    static void initNameTable() {
        // Called from the static initializer, so the table is set before any decodeName call.
        nameTable = new byte[]{};
        nameSeed = 38;
    }

    // Builds a reflective method name from the name table and stores it in out[0].
    private static void decodeName(int base, short offset, int count, Object[] out) {
        // The first byte starts at base + 103; the buffer holds 1 - 2 * count bytes, so a count of
        // 0 gives one byte.
        int value = base + 103;
        int length = 1 - count * 2;
        // Table reads start one past this position because position is incremented before each
        // read.
        int position = 3 - offset * 2;
        byte[] table = nameTable;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index;
        // For a null table, value is raised by last, which is 0 for a one-byte name, so a one-byte
        // result is unchanged.
        if (table == null) {
            value += last;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            // With a one-byte buffer this single write is followed by an immediate return, so the
            // table is never read.
            bytes[index] = (byte) value;
            position++;
            int next = index + 1;
            if (index == last) {
                // This String constructor sets each char's high byte to 0, so each byte maps to
                // one char.
                out[0] = new String(bytes, 0);
                return;
            }
            // Each later byte is the previous value plus the next table entry, a running sum that
            // wraps when cast to byte.
            value += table[position];
            index = next;
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates; the method
        // never returns, and the return type only lets callers write throw.
        throw (T) thrown;
    }
}
