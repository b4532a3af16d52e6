/*
 * Shows country search results in a RecyclerView and lets them be narrowed through
 * SearchResultFilter. The constructor converts the countries into SearchCriteria via the view
 * model and hands that list, plus a names list, to the filter. The filter reports back through
 * onResults, which replaces items and filteredNames and redraws. A row uses the subtext layout
 * when its item has a non-empty departure date. A tap reports the tapped item's origin country and
 * return date to the listener.
 */
package com.pelvinex.android.vdca.app.search2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.vdca.app.viewmodel4.CountrySearchViewModel;
import com.pelvinex.android.vdca.vtns.model.Country;
import com.pelvinex.android.vdca.vtns.search.view.SearchCriteria;
import com.pelvinex.android.vdca.vtns.search.view.SearchResultFilter;
import com.pelvinex.android.vdca.vtns.search.view.SearchView;
import com.pelvinex.app.vbaagent.R;

import java.util.ArrayList;
import java.util.List;

public final class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable,
        SearchResultFilter.ResultCallback {

    /**
     * View-type ids compared in onCreateViewHolder and onBindViewHolder; any two distinct values
     * would work.
     */
    private int subtextViewType = 1;
    private int plainViewType = 0;

    /**
     * Set only by onResults. Binding, view types and clicks all index it with the same position as
     * filteredNames, so the filter must deliver both lists with matching order and length.
     */
    List<SearchCriteria> items;
    SearchView.OnCountrySelectedListener listener;
    private List<SearchCriteria> filteredItems;
    private List<String> filteredNames;
    private SearchResultFilter filter;

    public CountryAdapter(CountrySearchViewModel viewModel, List<Country> countries,
                          SearchView.OnCountrySelectedListener listener) {
        this.listener = listener;
        filteredItems = viewModel.toSearchItems(countries);
        // Capacity is sized to the full result list; the filter receives this list to hold names.
        filteredNames = new ArrayList<>(filteredItems.size());
        filter = new SearchResultFilter(filteredItems, filteredNames, this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == subtextViewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vtns_search_item_with_subtext, parent, false);
            return new SubtextViewHolder(view);
        }

        TextView view = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vtns_search_item_without_subtext, parent, false);
        return new PlainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == subtextViewType) {
            SubtextViewHolder subtextHolder = (SubtextViewHolder) holder;
            subtextHolder.countryName.setText(filteredNames.get(position));
            // The subtext line shows the item's departure date, the same value that selected this
            // layout.
            subtextHolder.stateDesc.setText(items.get(position).getDepartureDate());
            return;
        }
        PlainViewHolder plainViewHolder = (PlainViewHolder) holder;
        plainViewHolder.text.setText(filteredNames.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count follows filteredNames, so every bound position must also exist in items.
        return filteredNames.size();
    }

    @Override
    public int getItemViewType(int position) {
        SearchCriteria item = items.get(position);

        // A null or empty departure date falls back to the single-line layout.
        if (item.getDepartureDate() != null && !item.getDepartureDate().isEmpty()) {
            return subtextViewType;
        }
        return plainViewType;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public void onResults(List<SearchCriteria> searchItems, List<String> names) {
        items = searchItems;
        filteredNames = names;
        // The whole list is redrawn because no changed ranges are computed.
        notifyDataSetChanged();
    }

    final class SubtextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView countryName;
        TextView stateDesc;
        private CountryAdapter adapter;
        private LinearLayout countryLayout;

        public SubtextViewHolder(View itemView) {
            super(itemView);
            adapter = CountryAdapter.this;
            countryLayout = (LinearLayout) itemView.findViewById(R.id.llCountry);
            countryName = (TextView) itemView.findViewById(R.id.search_result_country_name);
            stateDesc = (TextView) itemView.findViewById(R.id.search_result_state_desc);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            SearchCriteria item = adapter.items.get(getLayoutPosition());
            // getLayoutPosition indexes the current items list. Subtext rows pass null as the
            // third argument, while plain rows pass the traveler type.
            adapter.listener.onDestinationCountryAdded(item.getOriginCountry(), item.getReturnDate(), null);
        }
    }

    final class PlainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text;
        private CountryAdapter adapter;

        public PlainViewHolder(TextView itemView) {
            super(itemView);
            adapter = CountryAdapter.this;
            this.text = itemView;
            // The inflated TextView is the whole row, so the listener covers the full row area.
            text.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            SearchCriteria item = adapter.items.get(getLayoutPosition());
            adapter.listener.onDestinationCountryAdded(item.getOriginCountry(), item.getReturnDate(), item.getTravelerType());
        }
    }
}
