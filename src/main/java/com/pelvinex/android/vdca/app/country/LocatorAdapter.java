/*
 * Shows a list of location markers in a RecyclerView. Each row has a title, two address lines, an
 * icon loaded from the marker's URL, a distance and a directions link. bindHolder fills a row from
 * the marker at its position. A tap on a row goes through LocatorViewHolder back to the adapter,
 * which passes it to an optional AdapterView.OnItemClickListener. The text appended to the
 * distance, and the separator in the maps query, come from decryptString. That method rebuilds
 * characters through helper methods looked up by reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.country;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.rest.model.locator.LocationMarker;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.logging.LocationTypeMapper;
import com.pelvinex.android.vdca.app.logging.LocationUtils;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.android.vmcp.activities.BaseActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.List;

public final class LocatorAdapter extends RecyclerView.Adapter {

    /**
     * Read by resolveMethodName as a sequence of deltas: each extra name byte is the previous byte
     * minus the next entry here.
     */
    public static final byte[] NAME_DATA = {};
    /**
     * Passed as the third argument of every per-character helper call. XORed with a fixed
     * constant, it is also the key given to StringDecoder.prepare.
     */
    private static final long STRING_KEY = 7149284959205148861L;

    /**
     * Null until setOnItemClickListener is called, and notifyItemClicked drops taps while it is
     * null.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private List<LocationMarker> locators;
    private Context context;
    /**
     * Overwritten on every bind that has metadata. It therefore holds the name from the most
     * recently bound row, not from any one row.
     */
    private String locationName;

    public LocatorAdapter(Context context, List<LocationMarker> locators) {
        this.locators = locators;
        this.context = context;
    }

    /**
     * Only swaps the list reference. Rows already on screen keep their old content until the
     * caller invokes one of the RecyclerView notify methods.
     */
    public void setLocators(List<LocationMarker> locators) {
        this.locators = locators;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LocatorViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_locator, parent, false);
        return new LocatorViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates LocatorViewHolder.
        bindHolder((LocatorViewHolder) holder, position);
    }


    /**
     * The title, first address line and distance are written only when the marker has metadata.
     * The second address line, the directions listener and (given a marker URL) the icon are set
     * for every bound row.
     */
    public void bindHolder(LocatorViewHolder holder, int position) {
        if (locators.get(position).getLocationMetaData() != null) {
            LocationUtils.setTextOrHide(holder.titleView, LocationTypeMapper.getLocationName(locators.get(position)));
            locationName = locators.get(position).getLocationMetaData().getLocationName();
            LocationUtils.setTextOrHide(holder.addressLine1View, locationName);

            if (locators.get(position).getLocationMetaData().getCoordinates() != null) {
                // With location services on, both views are shown and the distance is written.
                // With them off, both become INVISIBLE, so they keep their space and the row
                // layout does not shift.
                if (LocationUtils.isLocationEnabled(context)) {
                    holder.distanceView.setVisibility(View.VISIBLE);
                    holder.directionsView.setVisibility(View.VISIBLE);
                    TextView distanceView = holder.distanceView;
                    String distance = String.valueOf(locators.get(position).getDistance());
                    // Each seed comes from a platform constant and is passed with its input to
                    // decryptString. The two decoded pieces are appended after the distance value
                    // in this order.
                    int firstSeed = (byte) KeyEvent.getModifierMetaStateMask() + 1;
                    Object[] firstDecoded = new Object[1];
                    decryptString("", firstSeed, firstDecoded);
                    String firstPart = ((String) firstDecoded[0]).intern();
                    int secondSeed = ViewConfiguration.getFadingEdgeLength() >> 16;
                    Object[] secondDecoded = new Object[1];
                    decryptString("", secondSeed, secondDecoded);
                    LocationUtils.setTextOrHide(distanceView, distance + firstPart + ((String) secondDecoded[0]).intern());
                } else {
                    holder.distanceView.setVisibility(View.INVISIBLE);
                    holder.directionsView.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Computed outside the click lambda so the listener can capture it for the maps query.
        String address = LocationUtils.getAddressLine(locators.get(position));
        LocationUtils.setTextOrHide(holder.addressLine2View, address);

        if (getLocator(position).getMarkerUrl() != null) {
            // The string from SessionHelper.getDensityKey is appended to the marker URL. The
            // default pin vector is shown while Picasso loads the image into typeIcon.
            VMCPApplication.getPicasso()
                    .load(getLocator(position).getMarkerUrl().concat(SessionHelper.getDensityKey(context)))
                    .placeholder(ViewUtils.getVectorDrawable(R.drawable.ic_default_pin, context))
                    .into(holder.typeIcon);
        }

        // position is captured when the row is bound. The cast of context to BaseActivity throws
        // ClassCastException if the adapter was built with any other Context.
        holder.directionsView.setOnClickListener(v -> {
            AnalyticsTracker.trackPageView(EventLabel.DIRECTIONS_CLICKED_IN_LIST_VIEW.getValue());
            ConfigSnapshot configSnapshot = new ConfigSnapshot.Builder()
                    .setPolicy(EventAction.GET_DIRECTIONS)
                    .setMerchantId(((BaseActivity) context).getScreenName())
                    .build();
            SessionManager.dispatchEvent(new LinkTapEvent(configSnapshot));

            Context clickContext = context;
            // With no metadata, name is null, and string concatenation puts the text null at the
            // start of the maps query.
            String name = getLocator(position).getLocationMetaData() != null ? getLocator(position).getLocationMetaData().getLocationName() : null;
            int separatorSeed = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
            Object[] separatorDecoded = new Object[1];
            decryptString("", separatorSeed, separatorDecoded);
            LocationUtils.openMapsUrl(clickContext, name + ((String) separatorDecoded[0]).intern() + address);
        });
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is simply its current position, so ids change when rows move.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of throwing.
        if (locators != null) {
            return locators.size();
        }
        return 0;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    void notifyItemClicked(LocatorViewHolder viewHolder) {
        if (itemClickListener != null) {
            // No AdapterView exists here, so null is passed in its place. getAdapterPosition can
            // return NO_POSITION (-1) for a row that is being removed.
            itemClickListener.onItemClick(null, viewHolder.itemView, viewHolder.getAdapterPosition(),
                    viewHolder.getItemId());
        }
    }

    public LocationMarker getLocator(int position) {
        // Returns null for a null list or a position past the end. For example, with three
        // markers, position 3 gives null and position 2 gives the last marker.
        return locators != null && !(locators.size() <= position) ? locators.get(position) : null;
    }

    // Decodes an obfuscated string literal through reflectively resolved helper methods.
    private static void decryptString(String encrypted, int seed, Object[] result) {
        if ("".equals(encrypted)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] chars = encrypted != null ? encrypted.toCharArray() : null;
            StringDecoder state = new StringDecoder();
            // prepare returns a working array whose first four slots act as a header. The loop
            // starts after them, and the result leaves them out.
            char[] decoded = StringDecoder.prepare(STRING_KEY ^ 0xa4845e707fd12647L, chars, seed);
            state.position = 4;
            // For each slot from index 4, mixed is that char XORed with header char position % 4.
            // For example, position 6 mixes with decoded[2] and gives outputIndex 2.
            while (state.position < decoded.length) {
                state.outputIndex = state.position - 4;
                int index = state.position;
                long mixed = decoded[state.position] ^ decoded[state.position % 4];
                long outputIndex = state.outputIndex;
                long key = STRING_KEY;
                char decodedChar;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = outputIndex;
                    args[0] = mixed;
                    // The helper method is looked up once, from a class loaded through
                    // ReflectionCache.loadClass and a name from resolveMethodName. It is then
                    // cached under a fixed integer key, so later characters skip the lookup.
                    Object method = ReflectionCache.methods.get(95825501);
                    if (method == null) {
                        Class<?> helperClass = (Class<?>) ReflectionCache.loadClass(36
                                - (ViewConfiguration.getKeyRepeatDelay() >> 16), View.getDefaultSize(0, 0) + 1534,
                                (char) View.MeasureSpec.getSize(0));
                        byte base = (byte) 1;
                        byte offset = (byte) (base - 1);
                        Object[] methodName = new Object[1];
                        resolveMethodName(base, offset, (byte) offset, methodName);
                        method = helperClass.getMethod((String) methodName[0], long.class, long.class, long.class);
                        ReflectionCache.methods.put(95825501, method);
                    }
                    decodedChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    // Method.invoke wraps the helper's own exception in InvocationTargetException.
                    // Rethrowing the cause surfaces the original error.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                decoded[index] = decodedChar;
                try {
                    // Nothing else in the loop changes state.position, so the loop ends only if
                    // this helper call moves it forward.
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methods.get(184394216);
                    if (method == null) {
                        int classId = View.getDefaultSize(0, 0) + 35;
                        int classOffset = KeyEvent.normalizeMetaState(0) + 540;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class<?> helperClass = (Class<?>) ReflectionCache.loadClass(classId, classOffset,
                                (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)));
                        byte base = (byte) 0;
                        byte offset = (byte) base;
                        Object[] methodName = new Object[1];
                        resolveMethodName(base, offset, (byte) offset, methodName);
                        method = helperClass.getMethod((String) methodName[0], Object.class, Object.class);
                        ReflectionCache.methods.put(184394216, method);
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
            // Drops the four header slots; the rest of the array becomes the decoded string.
            result[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable undeclared) {
            // rethrow lets checked Throwables escape without a throws clause.
            throw rethrow(undeclared);
        }
    }

    // Builds a helper method name from NAME_DATA.
    private static void resolveMethodName(int base, byte offsetIndex, short lengthFactor, Object[] result) {
        // Both callers pass offsetIndex 0 and lengthFactor 0, giving dataIndex 4, length 1 and
        // lastIndex 0. The first pass then returns the single byte base + 118 without reading
        // NAME_DATA.
        int dataIndex = 4 - offsetIndex * 4;
        int length = 1 - lengthFactor * 3;
        byte[] data = NAME_DATA;
        int value = base + 118;
        byte[] nameBytes = new byte[length];
        int lastIndex = length - 1;
        int index;
        if (data == null) {
            value = dataIndex + -value;
            dataIndex++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            nameBytes[index] = (byte) value;
            if (index == lastIndex) {
                // The hibyte String constructor maps each byte to a char with high byte 0, so byte
                // values become chars 0 to 255.
                result[0] = new String(nameBytes, 0);
                return;
            }
            index++;
            value += -data[dataIndex];
            dataIndex++;
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler accepts rethrowing any
     * Throwable unchecked. The erased cast throws the original object unchanged, and the return
     * type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Looks up the row's views once when it is created, so binding avoids repeated findViewById
     * calls, and forwards whole-row taps to the owning adapter.
     */
    static final class LocatorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView directionsView;
        TextView addressLine1View;
        TextView addressLine2View;
        TextView distanceView;
        ImageView typeIcon;

        private LocatorAdapter owner;

        public LocatorViewHolder(View itemView, LocatorAdapter owner) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            distanceView = (TextView) itemView.findViewById(R.id.tvDistance);
            addressLine1View = (TextView) itemView.findViewById(R.id.tvAddressLine1);
            addressLine2View = (TextView) itemView.findViewById(R.id.tvAddressLine2);
            directionsView = (TextView) itemView.findViewById(R.id.tvDirections);
            typeIcon = (ImageView) itemView.findViewById(R.id.ivLocatorType);
            // The whole row reports taps through onClick; the directions view gets its own
            // listener in bindHolder.
            itemView.setOnClickListener(this);
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.notifyItemClicked(this);
        }
    }
}
