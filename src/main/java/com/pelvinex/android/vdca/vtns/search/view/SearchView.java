/*
 * A country-search fragment. onAttach takes the host context as the selection listener, onCreate
 * injects the view model, merges any preselected country strings from the arguments into a set,
 * and observes the view model's country list; each emitted list hides the progress bar and
 * installs a fresh CountryAdapter on the RecyclerView. onViewCreated binds the input, list and
 * progress bar, sends edits to the adapter's filter, and hides the keyboard on the search action.
 * The argument key, the system-service name and the error-message suffix are built at run time by
 * the static decode routine from tables prepared in the static initializer.
 */
package com.pelvinex.android.vdca.vtns.search.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.vdca.app.search2.CountryAdapter;
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent;
import com.pelvinex.android.vdca.app.codec.DecoderState;
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.viewmodel4.CountrySearchViewModel;
import com.pelvinex.android.vdca.vtns.model.Country;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

public final class SearchView extends BaseFragment {

    /**
     * Filled by the injection call in onCreate, so it is usable only from that point in the
     * lifecycle onward.
     */
    @Inject
    CountrySearchViewModel viewModel;

    /**
     * Created only when the observed country list arrives, and replaced by a new instance on every
     * later emission.
     */
    CountryAdapter countryAdapter;

    /**
     * The input field, result list and loader are looked up in onViewCreated; bindCountries and
     * the listeners reach them through these fields.
     */
    private EditText searchInput;
    RecyclerView resultList;
    ProgressBar loadingBar;

    /**
     * Creates the fragment and attaches the bundle as its arguments when one is given; with a null
     * bundle no arguments are set, so onCreate skips loading preselected countries.
     */
    public static SearchView newInstance(Bundle bundle) {
        SearchView searchView = new SearchView();
        if (bundle != null) {
            int guard = guardCounter + 79;
            guardState = guard % 128;
            int parity = guard % 2 == 0 ? 0 : 1;
            searchView.setArguments(bundle);
            if (parity == 0) {
                throw null;
            }
        }
        return searchView;
    }

    /**
     * Preselected country strings read from the arguments; as a set it drops duplicate entries
     * before they reach the view model.
     */
    private HashSet<String> selectedCountries = new HashSet<>();

    /**
     * Assigned in onAttach from the host context and handed to each CountryAdapter that
     * bindCountries creates.
     */
    OnCountrySelectedListener listener;

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        getComponent(ExtendedActivityComponent.class).injectSearchView(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            int guard = guardState + 81;
            guardCounter = guard % 128;
            // The decode arguments here reduce to the same constants as those at the
            // getSerializable call below (-66, -67, 27, -1019704768, 816895083), so the key that
            // is checked is the key that is read.
            if (bundle.containsKey(decode(-66 - View.combineMeasuredStates(0, 0),
                    (short) (TextUtils.indexOf("", '0', 0, 0) - 66),
                    (byte) (27 - KeyEvent.keyCodeFromString("")),
                    TextUtils.getTrimmedLength("") - 1019704768,
                    816895083 - ExpandableListView.getPackedPositionGroup(0L)).intern())) {
                guard = guardCounter + 113;
                guardState = guard % 128;
                Bundle arguments = getArguments();
                // The stored value is cast unchecked to ArrayList<String>; its entries are merged
                // into the set rather than replacing it.
                selectedCountries.addAll((ArrayList<String>) arguments.getSerializable(decode(Color.argb(0, 0, 0, 0) - 66,
                        (short) (View.MeasureSpec.getMode(0) - 67),
                        (byte) (27 - (ViewConfiguration.getLongPressTimeout() >> 16)),
                        View.combineMeasuredStates(0, 0) - 1019704768,
                        KeyEvent.getDeadChar(0, 0) + 816895083).intern()));
                guard = guardCounter + 113;
                guardState = guard % 128;
            }
        }

        // The preselected set and three localized subtext strings go to the view model; observing
        // with the fragment as lifecycle owner ties delivery to the fragment's lifecycle, so
        // results arrive while it is started and stop once it is destroyed.
        viewModel.getCountries(selectedCountries, getString(R.string.vtns_uk_states_subtext), getString(R.string.vtns_france_states_subtext), getString(R.string.vtns_finland_states_subtext)).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                bindCountries((List<Country>) o);
            }
            // Each call builds a new adapter from the delivered list and resets the layout
            // manager, so earlier adapter state, including any applied filter, is discarded.
            public void bindCountries(List<Country> countries) {
                SearchView.this.loadingBar.setVisibility(View.GONE);
                SearchView.this.countryAdapter = new CountryAdapter(SearchView.this.viewModel, countries, SearchView.this.listener);
                SearchView.this.resultList.setLayoutManager(new LinearLayoutManager(SearchView.this.getActivity()));
                SearchView.this.resultList.setAdapter(SearchView.this.countryAdapter);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int guard = guardCounter + 81;
        guardState = guard % 128;
        if (guard % 2 == 0) {
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied at this point.
            layoutInflater.inflate(R.layout.fragment_search_country, null);
            throw null;
        }
        return layoutInflater.inflate(R.layout.fragment_search_country, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These lookups must succeed before the first country list is bound, because bindCountries
        // uses the list and loader fields directly.
        this.searchInput = view.findViewById(R.id.searchCountries);
        resultList = view.findViewById(R.id.searchResult);
        loadingBar = view.findViewById(R.id.pbLoader);

        // Only the after-change callback does work; the other two are required by the TextWatcher
        // interface.
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // The full current text is handed to the adapter's Filter, which filters off the
                // main thread and publishes results back to the adapter.
                SearchView.this.countryAdapter.getFilter().filter(editable);
            }
        });
        // Only the search action is handled; the lambda returns false, so the action is reported
        // as not consumed and default editor handling still runs.
        this.searchInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                int guard = guardState + 89;
                guardCounter = guard % 128;
                // Clearing focus first takes the cursor out of the field before the soft keyboard
                // is dismissed.
                SearchView.this.searchInput.clearFocus();
                // The service name is produced by decode and the result cast to
                // InputMethodManager; the null check below covers a missing service.
                final InputMethodManager imm = (InputMethodManager) SearchView.this.getAppContext().getSystemService(decode(
                        -66 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                        (short) (52 - (ViewConfiguration.getTouchSlop() >> 8)),
                        (byte) (30 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)),
                        -1019704738 + ExpandableListView.getPackedPositionGroup(0L),
                        View.resolveSizeAndState(0, 0, 0) + 816895135).intern());
                if (imm != null) {
                    guard = guardState + 47;
                    guardCounter = guard % 128;
                    // Which hide flag is passed depends on the parity of the running guard value:
                    // HIDE_IMPLICIT_ONLY hides the keyboard only if it was not opened explicitly,
                    // while 0 hides it unconditionally.
                    if (guard % 2 != 0) {
                        imm.hideSoftInputFromWindow(SearchView.this.searchInput.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                    } else {
                        imm.hideSoftInputFromWindow(SearchView.this.searchInput.getWindowToken(), 0);
                    }
                }
            }
            int exitGuard = guardState + 63;
            guardCounter = exitGuard % 128;
            if (exitGuard % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return false;
        });
        int guard = guardCounter + 57;
        guardState = guard % 128;
        if (guard % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public void onAttach(Context context) {
        int guard = guardCounter + 119;
        guardState = guard % 128;
        super.onAttach(context);

        try {
            // The host context must implement OnCountrySelectedListener; otherwise a new
            // ClassCastException is thrown whose message is the context's string form followed by
            // a decoded suffix.
            listener = (OnCountrySelectedListener) context;
        } catch (ClassCastException e) {
            String contextName = context.toString();
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            throw new ClassCastException(contextName + decode(
                    -66 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                    (short) (119 - (KeyEvent.getMaxKeyCode() >> 16)),
                    (byte) (ImageFormat.getBitsPerPixel(0) - 117),
                    Color.rgb(0, 0, 0) - 1002927595,
                    Color.red(0) + 816895103).intern());
        }
        guard = guardCounter + 65;
        guardState = guard % 128;
        if (guard % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Callback through which a chosen destination is reported as separate country, state and city
     * strings.
     */
    public interface OnCountrySelectedListener {
        void onDestinationCountryAdded(String country, String state, String city);
    }

    // Decodes an obfuscated string constant from the key tables.
    private static String decode(int initialBlock, short hash, byte keyCount, int keyMax, int saltMaskLength) {
        // Every throwable raised inside is passed through rethrow, so callers see the original
        // exception type without a checked throws clause.
        try {
            DecoderState state = new DecoderState();

            StringBuilder result = new StringBuilder();
            int lengthKeyValue = lengthKey;
            int length;
            // The length comes from a reflectively invoked two-int method keyed in
            // ReflectionCache.methodCache; the lookup and getMethod run once per id, and later
            // calls reuse the cached Method.
            try {
                Object[] args = new Object[2];
                args[1] = lengthKeyValue;
                args[0] = initialBlock;
                Object method = ReflectionCache.methodCache.get(-1761808452);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass(35 - View.combineMeasuredStates(0, 0), ImageFormat.getBitsPerPixel(0) + 1714,
                            (char) (12248 - ImageFormat.getBitsPerPixel(0)))).getMethod("", int.class, int.class);
                    ReflectionCache.methodCache.put(-1761808452, method);
                }
                length = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
                // An exception thrown inside the invoked method arrives wrapped by reflection, so
                // its cause is rethrown; with no cause the wrapper itself propagates.
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            int fromTable;
            if (length == -1) {
                fromTable = 1;
            } else {
                fromTable = 0;
            }
            if (fromTable != 0) {
                byte[] table = byteTable;
                if (table != null) {
                    int tableLength = table.length;
                    byte[] decoded = new byte[tableLength];
                    int guard = decodeGuardCounter + 79;
                    decodeGuardState = guard % 128;
                    // Every byte of byteTable is passed through a reflective int-to-byte method
                    // into a new array, leaving the static table itself unchanged.
                    for (int position = 0; position < tableLength; position++) {
                        byte raw = table[position];
                        byte value;
                        try {
                            Object[] args = {(int) raw};
                            Object method = ReflectionCache.methodCache.get(-682599614);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(35 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                        173 - Color.blue(0), (char) (-1 - TextUtils.indexOf("", '0')));
                                byte zero = (byte) 0;
                                byte lengthSeed = (byte) zero;
                                method = owner.getMethod(decodeName(zero, lengthSeed, (byte) (lengthSeed + 1)), int.class);
                                ReflectionCache.methodCache.put(-682599614, method);
                            }
                            value = (Byte) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        decoded[position] = value;
                    }
                    table = decoded;
                }
                if (table != null) {
                    byte[] original = byteTable;
                    int offsetKeyValue = offsetKey;
                    int tableIndex;
                    try {
                        Object[] args = new Object[2];
                        args[1] = offsetKeyValue;
                        args[0] = saltMaskLength;
                        Object method = ReflectionCache.methodCache.get(-1761808452);
                        if (method == null) {
                            int classSeed = TextUtils.indexOf("", "") + 35;
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            method = ((Class) ReflectionCache.loadClass(classSeed,
                                    (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 1712,
                                    (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 12249)))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1761808452, method);
                        }
                        tableIndex = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    // Each key field is XORed with the same 64-bit constant and narrowed; the byte
                    // path adds the decoded length key to a table entry chosen by the reflective
                    // index call.
                    length = (byte) ((byte) (int) (original[tableIndex] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (lengthKey ^ 0xb6f9e624c8e3af4aL));
                } else {
                    // Without a byte table the length comes from shortTable at saltMaskLength plus
                    // the decoded offset, narrowed to short.
                    length = (short) ((short) (int) (shortTable[saltMaskLength + (int) (offsetKey ^ 0xb6f9e624c8e3af4aL)] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (lengthKey ^ 0xb6f9e624c8e3af4aL));
                }
            }

            // A length of zero or less skips character generation and the method returns an empty
            // string.
            if (length > 0) {

                // The starting index is derived from saltMaskLength, length and the decoded
                // offset; the loop below reads the table backwards from it.
                state.index = saltMaskLength + length - 2 + (int) (offsetKey ^ 0xb6f9e624c8e3af4aL) + fromTable;
                int charKeyValue = charKey;
                Object appended;
                try {
                    // A reflective four-argument helper fills state.current with the first
                    // character, given the state, keyMax, the char key and the builder, and
                    // returns the builder it appended to.
                    Object[] args = new Object[4];
                    args[3] = result;
                    args[2] = charKeyValue;
                    args[1] = keyMax;
                    args[0] = state;
                    Object method = ReflectionCache.methodCache.get(-2088176149);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(35 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                TextUtils.lastIndexOf("", '0', 0) + 1115, (char) Color.argb(0, 0, 0, 0));
                        byte zero = (byte) 0;
                        byte lengthSeed = (byte) zero;
                        method = owner.getMethod(decodeName(zero, lengthSeed, (byte) lengthSeed), Object.class, int.class, int.class, Object.class);
                        ReflectionCache.methodCache.put(-2088176149, method);
                    }
                    appended = ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                ((StringBuilder) appended).append(state.current);
                state.previous = state.current;

                byte[] table = byteTable;
                if (table != null) {
                    int guard = decodeGuardCounter + 111;
                    decodeGuardState = guard % 128;
                    int tableLength = table.length;
                    byte[] decoded = new byte[tableLength];
                    for (int position = 0; position < tableLength; position++) {
                        // Entries are XORed with the constant into a copy; only whether a byte
                        // table exists decides the branch, since the loop reads byteTable
                        // directly.
                        decoded[position] = (byte) (int) (table[position] ^ 0xb6f9e624c8e3af4aL);
                    }
                    table = decoded;
                }
                int useBytes = table != null ? 1 : 0;

                state.count = 1;
                // Each further character is the previous one plus ((entry + hash) XOR keyCount);
                // for example previous 97, entry + hash 3 and keyCount 1 give 3 ^ 1 = 2, so the
                // next character is 99.
                while (state.count < length) {
                    int guard = decodeGuardState + 51;
                    decodeGuardCounter = guard % 128;
                    if (useBytes != 0) {
                        // The post-decrement moves state.index one step toward the table start for
                        // every character produced.
                        byte next = (byte) (int) (byteTable[state.index--] ^ 0xb6f9e624c8e3af4aL);
                        state.current = (char) (state.previous + ((byte) (next + hash) ^ keyCount));
                    } else {
                        short next = (short) (int) (shortTable[state.index--] ^ 0xb6f9e624c8e3af4aL);
                        state.current = (char) (state.previous + ((short) (next + hash) ^ keyCount));
                    }
                    result.append(state.current);
                    state.previous = state.current;
                    state.count++;
                }

            }
            return result.toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a reflective method name from the keyBytes table.
    private static String decodeName(short indexSeed, byte lengthSeed, int valueSeed) {
        // Builds a name of lengthSeed * 2 + 1 bytes: the first byte is the starting value and each
        // later byte adds the next step from keyBytes; steps 2 and -1 from a start of 100 give
        // 100, 102, 101.
        int length = lengthSeed * 2 + 1;
        int value = 109 - valueSeed;
        int index = 4 - indexSeed * 3;
        byte[] source = keyBytes;
        byte[] chars = new byte[length];
        int last = length - 1;
        int position;
        // With no key table, the start value is taken from the index plus the last position, and
        // the index advances by one.
        if (source == null) {
            int start = index;
            index++;
            value = start + last;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            chars[position] = (byte) value;
            if (position == last) {
                // The four-argument String constructor used here sets the high byte of each char
                // to 0, so each byte becomes one character in the range 0 to 255.
                return new String(chars, 0);
            }
            position++;
            byte step = source[index];
            index++;
            value += step;
        }
    }

    /**
     * T is erased at run time, so the cast never fails and any Throwable, checked or not, escapes;
     * the method never returns normally, and its declared result lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static byte[] keyBytes;
    public static int keyOffset;

    /**
     * Read by decode when no byte table is present.
     */
    private static short[] shortTable;
    private static int decodeGuardCounter;
    private static int decodeGuardState;
    private static int guardCounter;
    private static int guardState;
    /**
     * These keys are stored in encoded form; decode XORs each with a 64-bit constant and narrows
     * the result before use.
     */
    private static int lengthKey;
    private static int offsetKey;
    private static int charKey;
    static {
        SearchView.initKeyTables();
        decodeGuardCounter = 0;
        decodeGuardState = 1;
        guardCounter = 0;
        guardState = 1;
        lengthKey = -924602613;
        offsetKey = 128746719;
        charKey = -198911679;
        byteTable = new byte[]{};
    }
    /**
     * Prepares the name-building table used by decodeName and sets keyOffset.
     */
    static void initKeyTables() {
        keyBytes = new byte[]{};
        keyOffset = 84;
    }
    /**
     * Declared after the static block, but because the declaration has no initializer it does not
     * overwrite the value assigned there.
     */
    private static byte[] byteTable;

}
