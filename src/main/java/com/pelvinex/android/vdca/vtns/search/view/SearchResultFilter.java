package com.pelvinex.android.vdca.vtns.search.view;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Filters the destination search items by the typed text: an item matches when its name or its code contains
 * the text, ignoring case. An empty text matches every item.
 */
public class SearchResultFilter extends Filter {

    /** Receives the matching items and their display names. */
    public interface ResultCallback {
        void onResults(List<SearchCriteria> searchItems, List<String> names);
    }

    private final List<SearchCriteria> allItems;
    private final List<String> names;
    private final ResultCallback callback;

    public SearchResultFilter(List<SearchCriteria> allItems, List<String> names, ResultCallback callback) {
        this.allItems = new ArrayList<>(allItems);
        this.names = names;
        this.callback = callback;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
        List<SearchCriteria> matches = new ArrayList<>();
        for (SearchCriteria item : allItems) {
            if (query.isEmpty() || contains(item.getOriginCountry(), query)
                    || contains(item.getDestinationCountry(), query)) {
                matches.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    private static boolean contains(String value, String query) {
        return value != null && value.toLowerCase(Locale.getDefault()).contains(query);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        List<SearchCriteria> matches = results.values == null
                ? new ArrayList<>() : (List<SearchCriteria>) results.values;
        names.clear();
        for (SearchCriteria item : matches) {
            names.add(item.getOriginCountry());
        }
        callback.onResults(matches, new ArrayList<>(names));
    }
}
