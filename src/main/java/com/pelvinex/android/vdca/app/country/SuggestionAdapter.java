/*
 * Shows a list of matched locations as RecyclerView rows, each with a street line and a joined
 * city, state and postal-code line, and passes row clicks on to an
 * AdapterView.OnItemClickListener. RecyclerView calls onCreateViewHolder, which delegates to
 * inflateViewHolder to build a SuggestionViewHolder tied to this adapter; onBindViewHolder
 * delegates to bindAddress, which fills that holder's two text views. A tap goes from
 * SuggestionViewHolder.onClick to notifyItemClick and then to the registered listener. The
 * separator for the city line comes from decodeString, which runs each character through helper
 * methods found by reflection and kept in ReflectionCache. Almost every method also advances a set
 * of static counters that all instances share.
 */
package com.pelvinex.android.vdca.app.country;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.rest.model.locator.LocationStrings;
import com.pelvinex.android.common.rest.model.locator.MatchedLocation;
import com.pelvinex.android.common.rest.model.locator.PostalAddress;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.digitalissuance.base.StringUtils;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.List;

public final class SuggestionAdapter extends RecyclerView.Adapter {
    /**
     * Byte table that decodeMethodName walks to rebuild a method name; it is assigned in
     * initNameTable when the class loads.
     */
    public static byte[] methodNameData;
    public static int methodNameDataKey;
    /**
     * These four counters are static, so every adapter instance updates the same values; each
     * update adds a constant and keeps the remainder modulo 128, so they stay within 0 to 127.
     */
    private static int decodeCounter;
    private static int decodeCounterAlt;
    private static int flowCounter;
    private static int flowCounterAlt;
    /**
     * Combined by XOR with a second constant in decodeString to mask each value the helper
     * returns.
     */
    private static long decodeKey;
    /**
     * Stays null until setOnItemClickListener is called; while it is null, notifyItemClick does
     * nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private Context context;
    /**
     * May be null, in which case getItemCount reports 0 and getLocation returns null.
     */
    private List<MatchedLocation> locations;

    static {
        // Runs before the counters are set, so methodNameData is ready before any decodeString
        // call can reach decodeMethodName.
        initNameTable();
        decodeCounter = 0;
        decodeCounterAlt = 1;
        flowCounter = 0;
        flowCounterAlt = 1;
        decodeKey = -7032543913291620293L;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int step = flowCounterAlt + 105;
        flowCounter = step % 128;
        int parity = step % 2;
        // The cast holds because onCreateViewHolder only hands out instances built by
        // inflateViewHolder.
        bindAddress((SuggestionViewHolder) holder, position);
        int nextStep = flowCounter + 59;
        flowCounterAlt = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int step = flowCounter + 87;
        flowCounterAlt = step % 128;
        int parity = step % 2;
        SuggestionViewHolder viewHolder = inflateViewHolder(parent, viewType);
        int nextStep = flowCounterAlt + 43;
        flowCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 98 : 45) == 98) {
            ((Object) null).hashCode();
            throw null;
        }
        return viewHolder;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes the caller makes to that list
     * show up here.
     */
    public SuggestionAdapter(Context context, List<MatchedLocation> locations) {
        this.context = context;
        this.locations = locations;
    }

    public void setLocations(List<MatchedLocation> locations) {
        int step = flowCounterAlt + 103;
        flowCounter = step % 128;
        int flag = step % 2 != 0 ? 0 : 1;
        // Only the reference is swapped and no notify method is called, so the caller has to
        // refresh the RecyclerView for the new rows to appear.
        this.locations = locations;
        if (flag == 0) {
            throw null;
        }
    }

    public SuggestionViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the row take the parent's layout parameters while
        // RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggestion_item_locator, parent, false);
        SuggestionViewHolder viewHolder = new SuggestionViewHolder(view, this);
        int step = flowCounter + 11;
        flowCounterAlt = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return viewHolder;
    }

    public void bindAddress(SuggestionViewHolder viewHolder, int position) {
        // The row index comes from the holder's adapter position, not from the position argument.
        int adapterPosition = viewHolder.getAdapterPosition();
        // Binding goes ahead only when FeatureFlags.hasItems accepts the list and the entry at
        // that index is non-null; otherwise the recycled views keep whatever text an earlier
        // binding left in them.
        if (FeatureFlags.hasItems(locations) && (locations.get(adapterPosition) != null ? 86 : 74) != 74) {
            int step = flowCounter + 71;
            flowCounterAlt = step % 128;
            int parity = step % 2;
            LocationStrings location = locations.get(adapterPosition).getLocation();
            // A null location leaves both text views untouched.
            if (location != null) {
                PostalAddress address = location.getAddress();
                StringBuilder builder = new StringBuilder();
                // The street is preferred, and formattedAddress is used only when the street is
                // empty. If both are empty the builder stays empty and the street view is cleared
                // to empty text.
                if ((TextUtils.isEmpty(address.getStreet()) ? 0 : 1) != 0) {
                    builder.append(address.getStreet());
                } else if ((!TextUtils.isEmpty(address.getFormattedAddress()) ? 0 : 1) != 1) {
                    int branchStep = flowCounterAlt + 77;
                    flowCounter = branchStep % 128;
                    if ((branchStep % 2 != 0 ? 0 : 1) == 0) {
                        builder.append(address.getFormattedAddress());
                        ((Object) null).hashCode();
                        throw null;
                    }
                    builder.append(address.getFormattedAddress());
                    int exitStep = flowCounterAlt + 7;
                    flowCounter = exitStep % 128;
                    int exitParity = exitStep % 2;
                }
                viewHolder.streetView.setText(builder);
                // City, state and postal code are joined in this order, using the separator that
                // decodeString returns.
                String[] parts = {address.getCity(), address.getState(), address.getPostalCode()};
                // Shifting the edge slop right by 16 gives 0 for any slop below 65536, so the seed
                // is 6719 in that case.
                int decodeSeed = 6719 - (ViewConfiguration.getEdgeSlop() >> 16);
                Object[] decoded = new Object[1];
                // decodeString returns its result through the one-element array, which is read
                // back on the next line.
                decodeString("", decodeSeed, decoded);
                String cityStateZip = StringUtils.join(((String) decoded[0]).intern(), parts);
                // A non-empty joined line is shown with visibility 0 (View.VISIBLE) and the method
                // returns; otherwise the view is hidden with 8 (View.GONE), so the row takes no
                // room for it.
                if (!TextUtils.isEmpty(cityStateZip)) {
                    int visibleStep = flowCounterAlt + 47;
                    flowCounter = visibleStep % 128;
                    int visibleParity = visibleStep % 2;
                    viewHolder.cityStateZipView.setText(cityStateZip);
                    viewHolder.cityStateZipView.setVisibility(0);
                    return;
                }
                viewHolder.cityStateZipView.setVisibility(8);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        int step = flowCounterAlt + 95;
        int state = flowCounter = step % 128;
        int parity = step % 2;
        // The id is simply the position widened to long, so ids move with the rows whenever the
        // list changes.
        long id = position;
        int nextStep = state + 69;
        flowCounterAlt = nextStep % 128;
        if ((nextStep % 2 == 0 ? 98 : 90) == 98) {
            throw null;
        }
        return id;
    }

    @Override
    public int getItemCount() {
        int step = flowCounterAlt + 3;
        flowCounter = step % 128;
        if ((step % 2 != 0 ? 33 : 77) != 77) {
            throw null;
        }
        List<MatchedLocation> locations = this.locations;
        // A null list counts as empty, so RecyclerView asks for no rows.
        if ((locations != null ? 1 : 0) != 1) {
            return 0;
        }
        int size = locations.size();
        int nextStep = flowCounterAlt + 49;
        flowCounter = nextStep % 128;
        int parity = nextStep % 2;
        return size;
    }

    /**
     * Returns the entry at the position, or null when the list is null or the position is not
     * below its size; with three entries, position 3 gives null.
     */
    public MatchedLocation getLocation(int position) {
        int step = flowCounter + 61;
        int state = step % 128;
        flowCounterAlt = state;
        int parity = step % 2;
        List<MatchedLocation> locations = this.locations;
        int one = 1;
        if ((locations != null ? 1 : 0) != 0) {
            state += 49;
            flowCounter = state % 128;
            if ((state % 2 != 0 ? 0 : one) == 0) {
                locations.size();
                throw null;
            }
            if (locations.size() > position) {
                return this.locations.get(position);
            }
        }
        int exitStep = flowCounter + 23;
        flowCounterAlt = exitStep % 128;
        int exitParity = exitStep % 2;
        return null;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        int step = flowCounterAlt + 45;
        int state = step % 128;
        flowCounter = state;
        int flag = step % 2 != 0 ? 15 : 16;
        // Replaces any earlier listener; passing null turns off click delivery in notifyItemClick.
        itemClickListener = listener;
        if (flag != 16) {
            ((Object) null).hashCode();
            throw null;
        }
        state += 91;
        flowCounterAlt = state % 128;
        if ((state % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        int trap = 25 / 0;
    }

    /**
     * Called from SuggestionViewHolder.onClick, and it sends the tap on only when both the
     * listener and the holder are non-null.
     */
    void notifyItemClick(SuggestionViewHolder viewHolder) {
        int step = flowCounter + 55;
        int state = step % 128;
        flowCounterAlt = state;
        int parity = step % 2;
        AdapterView.OnItemClickListener listener = itemClickListener;
        if ((listener != null ? 24 : 71) != 71 && (viewHolder != null ? 0 : 1) != 1) {
            state += 43;
            flowCounter = state % 128;
            int branch = state % 2;
            View itemView = viewHolder.itemView;
            if (branch != 0) {
                listener.onItemClick(null, itemView, viewHolder.getAdapterPosition(), viewHolder.getItemId());
                ((Object) null).hashCode();
                throw null;
            }
            // There is no AdapterView here, so the parent argument is null; the position and id
            // both come from the holder.
            listener.onItemClick(null, itemView, viewHolder.getAdapterPosition(), viewHolder.getItemId());
        }
    }

    // Decodes an encoded string through helper methods looked up by reflection.
    private static void decodeString(String encoded, int seed, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int step = decodeCounterAlt + 51;
            decodeCounter = step % 128;
            Object source;
            resolve: {
                if ((step % 2 != 0 ? 99 : 96) != 96) {
                    int trap = 23 / 0;
                    if ((encoded != null ? 0 : 1) != 0) {
                        source = encoded;
                        break resolve;
                    }
                } else if ((encoded != null ? 1 : 0) == 0) {
                    source = encoded;
                    break resolve;
                }
                // The encoded text is turned into a char array, one slot for each character to be
                // processed.
                source = encoded.toCharArray();
                int nextStep = decodeCounter + 3;
                decodeCounterAlt = nextStep % 128;
                int parity = nextStep % 2;
            }
            char[] chars = (char[]) source;
            // DecodeState carries the seed and the read index, and it is shared with each
            // reflected helper call.
            DecodeState state = new DecodeState();
            state.seed = seed;
            int length = chars.length;
            // There are two passes. The first fills this array with one masked long per input
            // character, and the second narrows each long to a char.
            long[] decoded = new long[length];
            state.read = 0;
            while (true) {
                // state.read is never incremented in this method, so moving through both loops
                // depends on the helper that is called with the state.
                if ((state.read < chars.length ? 1 : 0) != 1) {
                    char[] output = new char[length];
                    // The index is reset so the second pass starts again at the first character.
                    state.read = 0;
                    while (state.read < chars.length) {
                        int loopStep = decodeCounter + 7;
                        decodeCounterAlt = loopStep % 128;
                        if (loopStep % 2 == 0) {
                            output[state.read] = (char) (int) decoded[state.read];
                            try {
                                Object[] args = {state, state};
                                // The helper is looked up once under this cache key and reused on
                                // later calls; the class arguments are computed from system values
                                // each time the cache misses.
                                Object method = ReflectionCache.cache.get(1192222371);
                                if (method == null) {
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    method = ((Class) ReflectionCache.resolveClass((uptimeMillis < 0L ? -1
                                            : uptimeMillis == 0L ? 0 : 1) + 34, 1887 - (KeyEvent.getMaxKeyCode() >> 16),
                                            (char) Color.blue(0))).getMethod("", Object.class, Object.class);
                                    ReflectionCache.cache.put(1192222371, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                // Reflective calls wrap the helper's own exception, so its cause
                                // is thrown when there is one and the wrapper is thrown otherwise.
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            throw null;
                        }
                        output[state.read] = (char) (int) decoded[state.read];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.cache.get(1192222371);
                            if (method == null) {
                                int classIndex = 35 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                int classOffset = (ViewConfiguration.getTouchSlop() >> 8) + 1887;
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                method = ((Class) ReflectionCache.resolveClass(classIndex, classOffset,
                                        (char) (1
                                        - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1))))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.cache.put(1192222371, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    }
                    // The narrowed chars become the result string, placed in the caller's
                    // one-element array.
                    out[0] = new String(output);
                    return;
                }
                int index = state.read;
                char current = chars[state.read];
                long longValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    // The current character is passed as an int, together with the shared state
                    // twice, to match the helper's (int, Object, Object) signature.
                    args[0] = (int) current;
                    Object method = ReflectionCache.cache.get(459106349);
                    if (method == null) {
                        int classIndex = TextUtils.indexOf("", '0', 0) + 36;
                        int classOffset = 1289 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class helperClass = (Class) ReflectionCache.resolveClass(classIndex, classOffset,
                                (char) ((convertQuartSecToDecDegrees > 0.0 ? 1
                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 61007));
                        byte nameOffset = (byte) 0;
                        byte nameIndex = (byte) (nameOffset - 1);
                        Object[] methodName = new Object[1];
                        // The helper's method name is rebuilt from methodNameData, and the lookup
                        // is then made with that name.
                        decodeMethodName(nameOffset, nameIndex, (byte) (nameIndex + 1), methodName);
                        method = helperClass.getMethod((String) methodName[0], int.class, Object.class, Object.class);
                        ReflectionCache.cache.put(459106349, method);
                    }
                    // The helper returns a boxed Long, which is unboxed here for masking.
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // Each result is XORed with decodeKey combined with a fixed constant before it is
                // stored at the index read before the helper calls.
                decoded[index] = longValue ^ (decodeKey ^ 0x8cdfb8acae1b65aL);
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.cache.get(1192222371);
                    if (method == null) {
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        int classIndex = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)
                                + 35;
                        int classOffset = 1887 - TextUtils.indexOf("", "", 0);
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        method = ((Class) ReflectionCache.resolveClass(classIndex, classOffset,
                                (char) (1
                                - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.cache.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables from the reflective calls leave this method, which
            // declares none.
            throw rethrow(undeclared);
        }
    }

    // Rebuilds a method name from the byte table.
    private static void decodeMethodName(int offset, short index, int count, Object[] out) {
        // The table is read starting just after index + 4, because position is advanced before
        // each read.
        int position = index + 4;
        // The output length is count * 3 + 1 bytes, so a count of 2 gives 7 bytes.
        int size = count * 3 + 1;
        // The first byte comes from the offset alone, and each later byte subtracts the next table
        // entry from the running value.
        int value = offset * 3 + 114;
        byte[] data = methodNameData;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int written;
        if (data == null) {
            value += -position;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            bytes[written] = (byte) value;
            position++;
            // The loop stops right after writing the byte at the last index, so it writes exactly
            // size bytes.
            if (written == last) {
                // This String constructor uses 0 as the high byte, so each byte becomes one char
                // from 0 to 255, with negative bytes mapping above 127.
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = data[position];
            written++;
            value += -delta;
        }
    }

    /**
     * Called only from the static initializer, it sets both the byte table and the key.
     */
    static void initNameTable() {
        methodNameData = new byte[]{};
        methodNameDataKey = 184;
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Looks up the two text views once per inflated row and registers itself as the click listener
     * for the whole row.
     */
    static final class SuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView streetView;
        TextView cityStateZipView;
        private SuggestionAdapter adapter;

        SuggestionViewHolder(View view, SuggestionAdapter adapter) {
            super(view);
            streetView = (TextView) view.findViewById(R.id.street);
            cityStateZipView = (TextView) view.findViewById(R.id.cityStateZip);
            view.setOnClickListener(this);
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            // Hands the tap back to the owning adapter, which looks up the listener and the
            // position at click time.
            adapter.notifyItemClick(this);
        }
    }
}
