/*
 * Shows a dialog with one checkbox row per location type and saves the checked set when the user
 * confirms. newInstance stores the list in the fragment arguments, and onCreateDialog reads it
 * back under the same string key. onCreateDialog then reapplies earlier saved checked states and
 * hands a list to LocationAdapter. The adapter's checkbox listener enables or disables the OK
 * button through the static dialog field, so onCreateDialog must assign that field before the user
 * can toggle a row. OK persists the adapter's list and notifies the host activity and the
 * listener; Cancel notifies only.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.pelvinex.android.common.rest.model.locator.LocationType;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.logging.LocationTypeMapper;
import com.pelvinex.android.vdca.app.logging.LocationUtils;
import com.pelvinex.android.vdca.app.logging.ViewUtils;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.android.vmcp.interfaces.ResultCallback;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class MapFilterDialog extends DialogFragment {
    /**
     * Starts empty and is replaced in onCreateDialog by the list read from the arguments, which
     * can be null if no list was stored.
     */
    private List<LocationType> locations = new ArrayList<>();
    private String titleText;
    private String cancelText;
    private String okText;

    /**
     * Presented as checkboxes in list
     */
    private ListView listView;
    /**
     * Static so the static nested adapter can reuse it. It is set in onCreateDialog before the
     * dialog is shown and used by onShow and by the checkbox listener.
     */
    static int highlightColor;
    /**
     * Gets onComplete from both the OK and the Cancel handler, after any save and before dismiss;
     * if it is null, nothing is called.
     */
    ResultCallback listener;
    /**
     * The most recently created dialog, held statically because LocationAdapter has no reference
     * to the fragment and needs it to reach the positive button.
     */
    static AlertDialog dialog;

    /**
     * Keeps the list in the fragment arguments rather than in a field, so onCreateDialog can read
     * it again after the fragment is recreated.
     */
    public static MapFilterDialog newInstance(ArrayList<LocationType> locations) {
        MapFilterDialog filterDialog = new MapFilterDialog();
        String decodeKey = "" ;
        Bundle arguments = new Bundle();
        Object[] decodeStringResult = new Object[1];
        // The argument key is produced by decodeString; onCreateDialog must produce the same key,
        // or getParcelableArrayList returns null.
        decodeString(decodeKey, View.MeasureSpec.getMode(0), decodeStringResult);;
        arguments.putParcelableArrayList(((String)decodeStringResult[0]).intern(), locations);
        filterDialog.setArguments(arguments);
        return filterDialog;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated with no parent because the AlertDialog built below becomes its
        // container through setView.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_map_filter, null);
        listView = (ListView) view.findViewById(R.id.locationTypeList);
        titleText = getString(R.string.loc_map_filters);
        okText = getString(R.string.common_bt_ok);
        cancelText = getString(R.string.common_bt_cancel);

        Bundle arguments = getArguments();
        String decodeKey = "" ;
        Object[] decodeStringResult = new Object[1];
        // Decodes the same argument key that newInstance used to store the list.
        decodeString(decodeKey, Math.round(PointF.length(0f, 0f)), decodeStringResult);;
        locations = arguments.getParcelableArrayList(((String)decodeStringResult[0]).intern());
        // Saved checked states are applied before the adapter takes its list, so the rows open
        // with the last confirmed selection.
        restoreSelection(locations);
        // Resolved before the adapter is created and before onShow runs, since both paint buttons
        // with it.
        highlightColor = ContextCompat.getColor(getContext(), R.color.default_hyperlink_color);

        // The adapter works on the list returned by copyLocationTypes, and only the OK handler
        // saves that list, via getLocations.
        final LocationAdapter locationAdapter = new LocationAdapter(getActivity(), locations);
        listView.setAdapter(locationAdapter);
        final MapFilterDialog fragment = this;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(titleText)
                .setView(view)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saving happens first, so the activity callback and the listener below
                        // see the updated location types.
                        fragment.saveLocations((List<LocationType>) locationAdapter.getLocations());
                        AnalyticsTracker.trackIndexedScreen(R.string.analytics_loc_search, EventLabel.LOCATOR_ADDRESS_SEARCH.getValue());
                        ConfigSnapshot config = new ConfigSnapshot.Builder()
                                .setPolicy(EventAction.OK)
                                .setProvider(ScreenName.LOCATOR)
                                .setScope(EventLabel.MAP_FILTERS).build();
                        SessionManager.dispatchEvent(new LinkTapEvent(config));
                        // The host activity must implement MapFilterListener; any other activity
                        // makes this cast throw ClassCastException.
                        if (fragment.getActivity() != null) {
                            ((MapFilterListener) fragment.getActivity()).onMapFilterUpdate();
                        }
                        if (listener != null) {
                            listener.onComplete();
                        }
                        fragment.dismiss();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The Cancel path records the tap and calls the listener but never calls
                        // saveLocations, so edits made in the adapter are dropped.
                        ConfigSnapshot config = new ConfigSnapshot.Builder()
                                .setPolicy(EventAction.CANCEL)
                                .setProvider(ScreenName.LOCATOR)
                                .setScope(EventLabel.MAP_FILTERS).build();
                        SessionManager.dispatchEvent(new LinkTapEvent(config));
                        if (listener != null) {
                            listener.onComplete();
                        }
                        fragment.dismiss();
                    }
                });
        dialog = builder.create();
        // Only touches outside the dialog are disabled here; the dialog stays cancelable, and a
        // back press closes it without running either button handler.
        MapFilterDialog.dialog.setCanceledOnTouchOutside(false);
        MapFilterDialog.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // AlertDialog creates its buttons only when it is shown, so their color can be set
                // here and not right after create.
                MapFilterDialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(highlightColor);
                MapFilterDialog.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(highlightColor);
            }
        });

        return dialog;
    }

    /**
     * Stores the location types chosen in the dialog.
     *
     * @param locations - locations selected by user
     */
    void saveLocations(List<LocationType> locations) {
        // The list is kept in two places: in the feature flags of the AppContainer instance and as
        // Gson JSON through SecurePrefs.saveKey. restoreSelection reads it back through
        // SecurePrefs.loadLocationTypes.
        AppContainer.getInstance().getFeatureFlags().setLocationTypes(locations);
        SecurePrefs.saveKey(new Gson().toJson(locations), getActivity());
    }

    /**
     * Copies the checked state of previously saved location types onto the given list
     * when both lists have the same size.
     *
     * @param locations - list whose checked states are restored
     */
    private void restoreSelection(List<LocationType> locations) {
        // Example: if three types were saved with the second one unchecked and three arrive now,
        // the matching entry is unchecked again. If four were saved, the sizes differ and nothing
        // is changed.
        List<LocationType> savedLocations = SecurePrefs.loadLocationTypes(getContext());
        if (locations != null) {
            if (savedLocations != null) {
                if (locations.size() == savedLocations.size()) {
                    for (LocationType location : locations) {
                        // Matching relies on LocationType equality through contains and indexOf,
                        // and copies only the checked flag from the saved entry.
                        if (savedLocations.contains(location)) {
                            location.setChecked(savedLocations.get(savedLocations.indexOf(location)).isChecked());
                        }
                    }
                }
            }
        }
    }

    public interface MapFilterListener {
        void onMapFilterUpdate();
    }

    /**
     * Static, so it reaches the dialog and the highlight color only through MapFilterDialog's
     * static fields.
     */
    public static final class LocationAdapter extends BaseAdapter {

        private List<LocationType> locations;
        private Context context;
        private TextView titleView;
        private CheckBox checkBox;
        private ImageView icon;

        public LocationAdapter(Context context, List<LocationType> locations) {
            // Checkbox changes are written into this list, which getLocations returns to the OK
            // handler.
            this.locations = LocationUtils.copyLocationTypes(locations);
            this.context = context;
        }

        public List<LocationType> getLocations() {
            return locations;
        }

        @Override
        public int getCount() {
            return locations.size();
        }

        @Override
        public Object getItem(int position) {
            return getLocation(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns null for a position at or past the end of the list or when the list is null.
         */
        public LocationType getLocation(int position) {
            if (locations != null && locations.size() > position) {
                return locations.get(position);
            }
            return null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // A new row is inflated on every call, so the shared fields below always point at the
            // views of the row built last.
            view = LayoutInflater.from(context).inflate(R.layout.map_filter_row, parent, false);
            titleView = (TextView) view.findViewById(R.id.locationTitle);
            checkBox = (CheckBox) view.findViewById(R.id.locationTypeCbx);
            icon = (ImageView) view.findViewById(R.id.ivPin);

            final LocationType location = getLocation(position);
            titleView.setText(LocationTypeMapper.localizeFilterName(location.getType(), location.getDesc()));
            checkBox.setContentDescription(location.getDesc());
            checkBox.setChecked(location.isChecked());
            // Writes each toggle back into the adapter's list by position, so the list matches
            // what the rows show.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    locations.get(position).setChecked(isChecked);

                    // After an uncheck leaves LocationUtils.allTypesEmpty true, OK is disabled and
                    // greyed. Any check, or an uncheck that leaves it false, enables OK again with
                    // the highlight color.
                    if (!isChecked && LocationUtils.allTypesEmpty(locations)) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.loc_dialog_disable_state));
                    } else {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(highlightColor);
                   }
            });
            // The marker icon URL is the type's marker URL with the density key from SessionHelper
            // appended; the vector pin is shown while it loads.
            VMCPApplication.getPicasso()
                    .load(location.getMarkerUrl()
                            .concat(SessionHelper.getDensityKey(context)))
                    .placeholder(ViewUtils.getVectorDrawable(R.drawable.ic_default_pin, context))
                    .into(icon);
            return view;
        }
    }

    /**
     * State shared by decodeString and buildString, filled by the static initializer when the
     * class is first used.
     */
    private static long decodeKey;
    public static int stringBase;
    public static byte[] stringData;

    static {
        // Both run once when the class is initialized, before newInstance can call decodeString.
        initStringData();
        initKey();
    }

    /**
     * Decodes an obfuscated string; each character is transformed by a method looked up reflectively.
     */
    private static void decodeString(String from, int seed, Object[] result) {
        if ("".equals(from)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] encoded = from != null ? from.toCharArray() : null;
            StringDecoder decoder = new StringDecoder();
            // StringDecoder.decode receives decodeKey combined by XOR with a fixed constant, the
            // encoded characters and the caller's seed. Only the characters from index 4 on become
            // the result.
            char[] chars = StringDecoder.decode(decodeKey ^ 0xa4845e707fd12647L, encoded, seed);
            decoder.position = 4;
            // Nothing else in this loop changes decoder.position, so each pass depends on the
            // second reflective call to move it forward.
            while (decoder.position < chars.length) {
                decoder.offset = decoder.position - 4;
                int index = decoder.position;
                // Each character from index 4 on is combined by XOR with one of the first four
                // characters, chosen by position modulo 4. It is passed with its offset past those
                // four and decodeKey to the first reflective method.
                long value = chars[decoder.position] ^ chars[decoder.position % 4];
                long relative = decoder.offset;
                long key = decodeKey;
                char decoded;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = relative;
                    args[0] = value;
                    // Each reflective Method is looked up once and kept in
                    // ReflectionCache.methodCache under a fixed integer key, so later characters
                    // and later calls skip loadClass and getMethod.
                    Object method = ReflectionCache.methodCache.get(95825501);
                    if (method == null) {
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(36 - (ViewConfiguration.getEdgeSlop() >> 16),
                                1533 - TextUtils.indexOf("", '0'), (char) (ImageFormat.getBitsPerPixel(0) + 1));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        buildString(first, second, (byte) second, name);
                        method = owner.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(95825501, method);
                    }
                    decoded = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    // Method.invoke wraps exceptions from the target in InvocationTargetException,
                    // so the cause is thrown when present and lookup failures are thrown as they
                    // are.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                chars[index] = decoded;
                try {
                    Object[] args = {decoder, decoder};
                    // The second method gets the decoder as both arguments, after the decoded
                    // character is stored at index.
                    Object method = ReflectionCache.methodCache.get(184394216);
                    if (method == null) {
                        int classSeed = TextUtils.getOffsetBefore("", 0) + 35;
                        float length = PointF.length(0.0F, 0.0F);
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(classSeed,
                                540 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), (char) View.MeasureSpec.getSize(0));
                        byte first = (byte) 1;
                        byte second = (byte) (first - 1);
                        Object[] name = new Object[1];
                        buildString(first, second, (byte) second, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(184394216, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }
            // Drops the first four characters, which only served as XOR keys above.
            result[0] = new String(chars, 4, chars.length - 4);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a method name from the string table.
     */
    private static void buildString(int base, short lengthSeed, byte offsetSeed, Object[] result) {
        byte[] data = stringData;
        // Bytes of the name are built by running addition: the first is 119 minus base, and each
        // later one adds the next stringData entry, starting just past index.
        int value = 119 - base;
        int index = 3 - offsetSeed * 3;
        // The name's length comes from lengthSeed alone: 1 minus four times lengthSeed.
        int length = 1 - lengthSeed * 4;
        byte[] bytes = new byte[length];
        int position = -1;
        int last = length - 1;
        if (data == null) {
            value += index;
            position = -1;
        }
        while (true) {
            position++;
            index++;
            bytes[position] = (byte) value;
            if (position == last) {
                // The String(byte[], int hibyte) constructor with hibyte 0 turns each byte into
                // the char with the same low eight bits.
                result[0] = new String(bytes, 0);
                return;
            }
            value += data[index];
        }
    }

    /**
     * The cast to T is erased, so the original throwable, checked or not, leaves unchanged. The
     * RuntimeException return type lets callers write throw rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initKey() {
        // The key read by decodeString, both passed into StringDecoder.decode and given to the
        // per-character method.
        decodeKey = -5213563876458777769L;
    }

    private static void initStringData() {
        // buildString reads this table with running indexes; stringBase is set alongside it.
        stringData= new byte[] { };;
        stringBase = 34;
    }

}
