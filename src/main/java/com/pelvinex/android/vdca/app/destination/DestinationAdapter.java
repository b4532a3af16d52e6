package com.pelvinex.android.vdca.app.destination;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.rest.model.travel.Destination;
import com.pelvinex.android.vdca.vtns.add.view.AddItineraryFragment;
import com.pelvinex.app.vbaagent.R;

import java.util.List;

/**
 * The destinations of a trip being added or edited. The last entry is an empty placeholder that opens the
 * destination search when tapped, and is shown in the error colour while the trip has no destination.
 */
public class DestinationAdapter extends RecyclerView.Adapter<DestinationAdapter.DestinationHolder> {

    private final Context context;
    private final List<Destination> destinations;
    private final AddItineraryFragment.AddDestinationListener listener;
    private boolean emptyError;

    public DestinationAdapter(Context context, List<Destination> destinations,
            AddItineraryFragment.AddDestinationListener listener) {
        this.context = context;
        this.destinations = destinations;
        this.listener = listener;
    }

    public void setEmptyError(boolean emptyError) {
        this.emptyError = emptyError;
        if (!destinations.isEmpty()) {
            notifyItemChanged(destinations.size() - 1);
        }
    }

    @NonNull
    @Override
    public DestinationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_travel_details_destination, parent, false);
        return new DestinationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DestinationHolder holder, int position) {
        Destination destination = destinations.get(position);
        if (isPlaceholder(destination)) {
            holder.name.setText(R.string.vtns_search_screen_title);
            holder.name.setTextColor(ContextCompat.getColor(context, emptyError
                    ? R.color.default_input_error_text_color : R.color.default_input_text_underline_color));
            holder.detail.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddDestinationClicked();
                }
            });
            return;
        }
        holder.itemView.setOnClickListener(null);
        holder.name.setText(destination.getName());
        holder.name.setTextColor(holder.detail.getCurrentTextColor());
        String country = destination.getCountryName();
        boolean showCountry = !TextUtils.isEmpty(country) && !country.equals(destination.getName());
        holder.detail.setText(showCountry ? country : "");
        holder.detail.setVisibility(showCountry ? View.VISIBLE : View.GONE);
    }

    private static boolean isPlaceholder(Destination destination) {
        return TextUtils.isEmpty(destination.getCode()) && TextUtils.isEmpty(destination.getName());
    }

    @Override
    public int getItemCount() {
        return destinations.size();
    }

    static final class DestinationHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView detail;

        DestinationHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_trip_details_country);
            detail = itemView.findViewById(R.id.tv_trip_details_states_list);
        }
    }
}
