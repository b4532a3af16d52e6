/*
 * Shows trip destinations in a RecyclerView and leaves each display decision to an
 * ItineraryViewModel. onCreateViewHolder inflates one row per item and wraps it in a holder that
 * finds the pin, country and states views once. onBindViewHolder then resets and refills that
 * holder for a position. The constructor stores the given list itself, so the item count and bound
 * rows follow that list's contents.
 */
package com.pelvinex.android.vdca.vtns.tripdetails;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.vdca.app.destinations.ItineraryViewModel;
import com.pelvinex.app.vbaagent.R;

import java.util.ArrayList;

public final class DestinationAdapter extends RecyclerView.Adapter {
    private ArrayList<TripDestination> destinations;
    private ItineraryViewModel dependency;

    /**
     * Caches the three row views so binding does not repeat findViewById for every recycled row.
     */
    protected final class DestinationViewHolder extends RecyclerView.ViewHolder {
        TextView countryText;
        ImageView pinImage;
        TextView statesText;

        public DestinationViewHolder(View itemView) {
            super(itemView);
            this.pinImage = (ImageView) itemView.findViewById(R.id.img_travel_location_pin);
            this.countryText = (TextView) itemView.findViewById(R.id.tv_trip_details_country);
            this.statesText = (TextView) itemView.findViewById(R.id.tv_trip_details_states_list);
        }
    }

    public DestinationAdapter(ArrayList<TripDestination> destinations, ItineraryViewModel dependency) {
        this.destinations = destinations;
        this.dependency = dependency;
    }

    @Override
    public int getItemCount() {
        return this.destinations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only returns holders built by
        // inflateViewHolder.
        bindItem((DestinationViewHolder) viewHolder, i);
    }

    public DestinationViewHolder inflateViewHolder(ViewGroup parent, int position) {
        // attachToRoot is false because RecyclerView attaches rows itself; passing parent still
        // lets the row's XML layout params resolve.
        return new DestinationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_travel_details_destination, parent, false));
    }

    public void bindItem(DestinationViewHolder viewHolder, int position) {
        // Rows are recycled, so the pin is reset to 4 (View.INVISIBLE, keeping its space) and the
        // states text to 8 (View.GONE, taking none) before this item decides what to show.
        viewHolder.pinImage.setVisibility(4);
        viewHolder.statesText.setVisibility(8);
        if (this.dependency.isZero(position)) {
            // 0 is View.VISIBLE; only positions for which isZero holds show the pin.
            viewHolder.pinImage.setVisibility(0);
        }
        TripDestination tripDestination = this.destinations.get(position);
        if (this.dependency.hasTitle(tripDestination)) {
            viewHolder.countryText.setText(this.dependency.getLookupValue(tripDestination));
        }
        // The states line is shown and filled only when the destination has items, so rows without
        // items collapse to the country text.
        if (this.dependency.hasItems(tripDestination)) {
            viewHolder.statesText.setVisibility(0);
            viewHolder.statesText.setText(this.dependency.joinItems(tripDestination));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }
}
