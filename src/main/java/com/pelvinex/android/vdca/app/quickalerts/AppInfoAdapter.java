/*
 * Shows a list of label/value InfoRows in a RecyclerView, inflating one list_item_appinfo view per
 * row and binding the row at each position into it. The list is stored as given, not copied, and
 * the adapter reads it on every bind and count. Tapping a value copies its text to the clipboard
 * through SessionHelper.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.vdca.app.info2.AppInfoBuilder.InfoRow;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.app.vbaagent.R;

import java.util.List;

public final class AppInfoAdapter extends RecyclerView.Adapter<AppInfoAdapter.AppInfoViewHolder> {

    private final List<InfoRow> rows;

    public AppInfoAdapter(final List<InfoRow> rows) {
        this.rows = rows;
    }

    @Override
    public AppInfoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createItemView(parent, viewType);
    }

    /**
     * The view type is ignored; every row uses the same layout. Inflating with attachToRoot false
     * leaves attaching to the RecyclerView.
     */
    public AppInfoViewHolder createItemView(final ViewGroup parent, final int i) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_appinfo, parent, false);
        return new AppInfoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AppInfoViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Text and content description get the same strings, so screen readers read exactly what is
     * shown. The row is kept on the holder for later use.
     */
    public void bindItem(final AppInfoViewHolder holder, final int i) {
        holder.row = rows.get(i);
        holder.keyView.setText(rows.get(i).label);
        holder.keyView.setContentDescription(rows.get(i).label);
        holder.valueView.setText(rows.get(i).value);
        holder.valueView.setContentDescription(rows.get(i).value);
    }

    @Override
    public int getItemCount() {
        // Taken straight from the list, so changes to it must be followed by a notify call to stay
        // in step.
        return rows.size();
    }

    public static final class AppInfoViewHolder extends RecyclerView.ViewHolder {

        public final TextView keyView;
        public final TextView valueView;
        private View itemView;

        InfoRow row;

        /**
         * The click handler reads valueView's current text when tapped, so after recycling it
         * copies whichever row was bound last.
         */
        public AppInfoViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            keyView = (TextView) itemView.findViewById(R.id.appInfoKey);
            valueView = (TextView) itemView.findViewById(R.id.appInfoValue);
            valueView.setOnClickListener(view -> {
                // Copy to clipboard
                SessionHelper.copyToClipboard(view.getContext(), AppInfoViewHolder.this.valueView.getText().toString());
            });
        }
    }
}
