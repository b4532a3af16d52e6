/*
 * Lets the user pick one of the session's payment instruments. On view creation, createAdapter
 * keeps only the instruments whose alias passes VisaSdkManager.checkTokenStatus and shows them in
 * a RecyclerView with dividers. A tap refreshes that card's token through HcePaymentHelper and
 * then calls the host's onCardSelected. onAttach requires the host context to implement
 * CardSelectedCallback and otherwise throws; onDetach clears that reference. Warning and error
 * texts come from decode, which rebuilds each character through methods found by reflection and
 * cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.views.ListDividerDecoration;
import com.pelvinex.android.vdca.app.country.CardListAdapter;
import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.address.HcePaymentHelper;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.cache.VisaSdkManager;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * callback and cardsList belong to each instance. Every other field is static and shared by all
 * instances, including the counters that the lifecycle methods and decode update.
 */
public class SelectDefaultCardFragment extends BaseFragment {
    // Byte table and seed from which reflective method names are built.
    public static byte[] nameTable = null;
    public static int nameSeed;
    /**
     * Set once by initDecodeKey in the static initializer. decode mixes it with a fixed constant
     * before calling StringDecoder.prepare, and also passes it unchanged to each per-character
     * reflective call.
     */
    private static long decodeKey;
    // Opaque branch counters; they do not influence the results.
    private static int decodeLeft;
    private static int decodeRight;
    private static int flowLeft;
    private static int flowRight;
    /**
     * Assigned once in the static block and used as the log tag for both warnings in
     * createAdapter.
     */
    private static final String TAG;
    /**
     * Set only in onAttach, when the context implements CardSelectedCallback, and cleared in
     * onDetach, so it is non-null only between those two calls.
     */
    private CardSelectedCallback callback;
    private RecyclerView cardsList;

    static {
        nameSeed = 0;
        // Must run before any decode, because buildName reads nameTable; it also replaces the
        // nameSeed value assigned just above.
        initNameTable();
        decodeLeft = 0;
        decodeRight = 1;
        flowLeft = 0;
        flowRight = 1;
        initDecodeKey();
        TAG = "";
        // flowLeft is 0 at this point, so step is 33, which is odd; flowRight becomes 33 and the
        // initializer completes normally.
        int step = flowLeft + 33;
        flowRight = step % 128;
        if ((step % 2 == 0 ? 1 : 0) == 1) {
            throw null;
        }
    }

    public static SelectDefaultCardFragment newInstance() {
        SelectDefaultCardFragment fragment = new SelectDefaultCardFragment();
        int step = flowLeft + 65;
        flowRight = step % 128;
        int parity = step % 2;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int step = flowLeft + 41;
        flowRight = step % 128;
        int marker = step % 2 == 0 ? 16 : 63;
        super.onCreate(savedInstanceState);
        if (marker != 63) {
            throw null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int step = flowLeft + 81;
        flowRight = step % 128;
        // With attachToRoot false, inflate returns the layout's own root view, and the fragment
        // manager adds that view to the container itself.
        View view = (step % 2 == 0 ? 1 : 0) != 1 ? inflater.inflate(R.layout.fragment_select_default_card, container, false)
                : inflater.inflate(R.layout.fragment_select_default_card, container, true);
        int next = flowRight + 121;
        flowLeft = next % 128;
        int parity = next % 2;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int step = flowRight + 95;
        flowLeft = step % 128;
        int parity = step % 2;
        super.onViewCreated(view, savedInstanceState);
        // cardsList must be set before setUpCardsList dereferences it; the how-to-pay text is the
        // cbp_how_to_pay format string filled with the app name.
        cardsList = (RecyclerView) view.findViewById(R.id.rvProvisionedCardsList);
        ((TextView) view.findViewById(R.id.tvHowToPay))
                .setText(String.format(getString(R.string.cbp_how_to_pay), getString(R.string.app_name)));
        setUpCardsList();
        int next = flowRight + 109;
        flowLeft = next % 128;
        if ((next % 2 != 0 ? 9 : 84) != 84) {
            throw null;
        }
    }

    private void setUpCardsList() {
        cardsList.setHasFixedSize(true);
        cardsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        cardsList.addItemDecoration(new ListDividerDecoration(getActivity(), null, true, true));
        // The adapter is built last, after the layout manager and decoration are in place;
        // createAdapter reads the session and token states anew on each view creation.
        cardsList.setAdapter(createAdapter());
        int step = flowLeft + 117;
        flowRight = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    private CardListAdapter createAdapter() {
        int step = flowLeft + 1;
        flowRight = step % 128;
        int parity = step % 2;
        // The instruments are iterated below with no null check. When FeatureFlags.isNotEmpty
        // reports false for them, a warning is logged and construction carries on.
        Collection<PaymentInstrument> instruments = sessionConfig.getPaymentInstruments();
        if ((!FeatureFlags.isNotEmpty(instruments) ? 0 : 1) == 0) {
            String tag = SelectDefaultCardFragment.TAG;
            // The second decode argument is computed from a platform call, and decode passes it on
            // to StringDecoder.prepare.
            int length = ViewConfiguration.getFadingEdgeLength() >> 16;
            Object[] decoded = new Object[1];
            decode("",
                    length, decoded);
            DebugLog.printWarning(tag, ((String) decoded[0]).intern());
        }
        // Holds, in iteration order, only the instruments whose token passed the status check. The
        // click handler indexes it by adapter position, so its order must match the array given to
        // the adapter.
        List selected = new ArrayList<>();
        for (PaymentInstrument instrument : instruments) {
            String instrumentId = instrument.getId();
            // VisaSdkManager checks the alias stored for the instrument id, not the id itself.
            String tokenId = sessionConfig.getAlias(instrumentId);
            // The ternary maps true to 45, so only an instrument with a true status reaches
            // selected.add; the others are skipped.
            if ((VisaSdkManager.getInstanceFor(getActivity()).checkTokenStatus(tokenId) ? 45 : 76) != 45) {
                continue;
            }
            int loopStep = flowRight + 43;
            flowLeft = loopStep % 128;
            int loopParity = loopStep % 2;
            selected.add(instrument);
        }
        // When the filtered list is reported empty, a second warning is logged. The adapter is
        // still built from the list, so it can show no rows.
        if (!FeatureFlags.isNotEmpty(selected)) {
            int next = flowRight + 23;
            flowLeft = next % 128;
            int nextParity = next % 2;
            String tag = SelectDefaultCardFragment.TAG;
            int red = Color.red(0);
            Object[] decoded = new Object[1];
            decode("",
                    red, decoded);
            DebugLog.printWarning(tag, ((String) decoded[0]).intern());
        }
        // toArray with a presized array copies selected in order, so adapter position i
        // corresponds to selected.get(i).
        CardListAdapter adapter = new CardListAdapter(getActivity(),
                (PaymentInstrument[]) selected.toArray(new PaymentInstrument[selected.size()]));
        // The lambda captures selected, so every click resolves positions against the same
        // filtered list, even if the session's instruments change afterwards.
        adapter.setOnItemClickListener((parent, itemView, position, id) -> {
            int clickStep = flowRight + 117;
            flowLeft = clickStep % 128;
            int clickParity = clickStep % 2;
            PaymentInstrument chosen = (PaymentInstrument) selected.get(position);
            String chosenId = chosen.getId();
            // The token is refreshed with the instrument id, its alias and the card art URL
            // matching the screen density, before the host is told that a card was chosen.
            HcePaymentHelper.refreshToken(chosenId, sessionConfig.getAlias(chosenId),
                    chosen.getCardArtUrl(SessionHelper.getDensityKey(getActivity())));
            // Uses the callback stored by onAttach, so clicks are expected only while the fragment
            // is attached.
            callback.onCardSelected();
            int doneStep = flowRight + 13;
            flowLeft = doneStep % 128;
            if ((doneStep % 2 != 0 ? 0 : 1) != 0) {
                return;
            }
            int trap = 82 / 0;
        });
        return adapter;
    }

    @Override
    public void onAttach(Context context) {
        int step = flowRight + 7;
        flowLeft = step % 128;
        int parity = step % 2;
        super.onAttach(context);
        // A host that implements CardSelectedCallback is stored and the method returns; any other
        // context falls through to the exception below.
        if ((context instanceof CardSelectedCallback ? 0 : 1) == 0) {
            int next = flowLeft + 25;
            flowRight = next % 128;
            int marker = next % 2 == 0 ? 12 : 56;
            callback = (CardSelectedCallback) context;
            if (marker == 12) {
                int trap = 26 / 0;
            }
            return;
        }
        String description = context.toString();
        int length = Color.rgb(0, 0, 0) + 16777216;
        Object[] decoded = new Object[1];
        decode("",
                length, decoded);
        // The message joins the context's toString, a decoded string and the interface's simple
        // name, and the thrown RuntimeException makes attachment fail.
        String message = description + ((String) decoded[0]).intern() + CardSelectedCallback.class.getSimpleName();
        throw new RuntimeException(message);
    }

    @Override
    public void onDetach() {
        int step = flowLeft + 47;
        flowRight = step % 128;
        if ((step % 2 == 0 ? 1 : 0) == 1) {
            super.onDetach();
            callback = null;
            ((Object) null).hashCode();
            throw null;
        }
        // Clearing callback after super.onDetach drops the reference to the host, so the detached
        // fragment no longer holds it.
        super.onDetach();
        callback = null;
    }

    // Decodes an obfuscated string literal and stores the result in out[0].
    private static void decode(String encoded, int length, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Any throwable raised in this block, including causes unwrapped below, leaves the method
        // unchecked through rethrow.
        try {
            Object source;
            // A non-null input is turned into its characters. A null input is kept as it is, so
            // the char[] cast below yields null.
            if ((encoded != null ? 0 : 1) != 1) {
                int step = decodeRight + 65;
                decodeLeft = step % 128;
                if (step % 2 != 0) {
                    encoded.toCharArray();
                    throw null;
                }
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            char[] chars = (char[]) source;
            StringDecoder state = new StringDecoder();
            // prepare receives the mixed key, the characters and the length, and returns the
            // working buffer; characters from index 4 onward are then rewritten in place.
            char[] buffer = StringDecoder.prepare(decodeKey ^ 0xa4845e707fd12647L, chars, length);
            // Positions 0 to 3 are never rewritten. They feed the mix for every later position
            // through position % 4 and are dropped from the result.
            state.position = 4;
            while ((state.position < buffer.length ? 0 : 1) != 1) {
                // state.index counts rewritten characters from 0 while state.position walks the
                // buffer. For position 4, the mix is buffer[4] ^ buffer[0] and the index is 0; for
                // position 9, it is buffer[9] ^ buffer[1] with index 5.
                state.index = state.position - 4;
                // current is saved before the second reflective call, which receives state and is
                // the only step in the loop body that can move state.position.
                int current = state.position;
                long mixed = buffer[state.position] ^ buffer[state.position % 4];
                long index = state.index;
                long key = decodeKey;
                char charValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = index;
                    args[0] = mixed;
                    // The method is looked up only when the cache has no entry for this key, and
                    // it is then stored under that key so that later characters and later decode
                    // calls can reuse it.
                    Object method = ReflectionCache.cache.get(95825501);
                    if (method == null) {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        // The class comes from ReflectionCache.loadClass with arguments computed
                        // from platform calls, and buildName supplies the method name. The method
                        // takes three longs and returns a Character.
                        Class type = (Class) ReflectionCache.loadClass(36
                                - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                1535 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                (char) (MotionEvent.axisFromString("") + 1));
                        byte base = (byte) (nameSeed & 5);
                        byte size = (byte) (base - 1);
                        Object[] name = new Object[1];
                        buildName(base, size, (byte) size, name);
                        method = type.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.cache.put(95825501, method);
                    }
                    // The method is invoked statically with the mixed value, the index and the
                    // key; its result replaces buffer[current].
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps an exception from the target in
                    // InvocationTargetException, so its cause is thrown when present; other
                    // failures are thrown unchanged.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                buffer[current] = charValue;
                try {
                    Object[] args = {state, state};
                    // The second method takes two Object parameters and gets state for both; its
                    // return value is ignored.
                    Object method = ReflectionCache.cache.get(184394216);
                    if (method == null) {
                        int classId = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 35;
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class type = (Class) ReflectionCache.loadClass(classId,
                                (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 541,
                                (char) View.combineMeasuredStates(0, 0));
                        byte base = (byte) 0;
                        byte size = (byte) base;
                        Object[] name = new Object[1];
                        buildName(base, size, (byte) size, name);
                        method = type.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.cache.put(184394216, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int loopStep = decodeLeft + 23;
                decodeRight = loopStep % 128;
                int loopParity = loopStep % 2;
            }
            // The first four characters are skipped, so a buffer of length n gives a string of n -
            // 4 characters.
            out[0] = new String(buffer, 4, buffer.length - 4);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Called once, from the static initializer, before any decode.
     */
    static void initDecodeKey() {
        decodeKey = -3004760282405730651L;
    }

    /**
     * Called from the static initializer; buildName reads nameTable, and callers derive buildName
     * arguments from nameSeed.
     */
    static void initNameTable() {
        nameTable = new byte[]{};
        nameSeed = 227;
    }

    // Builds a method name from the name table and stores it in out[0].
    private static void buildName(byte base, byte offset, byte size, Object[] out) {
        // The output length is 1 - size * 4. With size 0 the result is one byte long, so the loop
        // returns after its first write without reading the table; each further byte adds the next
        // table entry to the running value.
        int index = offset * 3 + 4;
        int value = base + 118;
        int length = 1 - size * 4;
        byte[] table = nameTable;
        byte[] result = new byte[length];
        int pos;
        // Only when nameTable is null is value reset to length plus the starting index, with index
        // advanced by one; otherwise value stays base + 118.
        if (table == null) {
            int next = index;
            index++;
            pos = 0;
            value = length + next;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            result[pos] = (byte) value;
            if (next == length) {
                // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte, taken
                // as 0 to 255, to one char.
                out[0] = new String(result, 0);
                return;
            }
            byte step = table[index];
            index++;
            pos = next;
            value += step;
        }
    }

    /**
     * The unchecked cast to T is erased, so the throwable is thrown as it is. The RuntimeException
     * return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Must be implemented by the hosting context, as onAttach requires. It is called after the
     * chosen card's token has been refreshed.
     */
    public interface CardSelectedCallback {
        void onCardSelected();
    }
}
