package com.pelvinex.android.vdca.pushpayments.transactionhistory.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.vdca.app.transactionitems.DetailItem;
import com.pelvinex.android.vdca.app.transactionitems.TextItem;
import com.pelvinex.android.vdca.app.transactionitems.TransactionDetail;
import com.pelvinex.android.vdca.app.transactionitems.TransactionItem;
import com.pelvinex.app.vbaagent.R;

import java.util.ArrayList;
import java.util.List;

/** Lists the push payment transactions: date headers and transaction rows. */
public class TransactionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TRANSACTION = 1;

    private final List<TransactionItem> transactions = new ArrayList<>();

    public void setTransactions(List<TransactionItem> items) {
        transactions.clear();
        if (items != null) {
            transactions.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return transactions.get(position) instanceof TextItem ? TYPE_HEADER : TYPE_TRANSACTION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.layout_transaction_header_row_item, parent, false));
        }
        return new TransactionHolder(inflater.inflate(R.layout.layout_transaction_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TransactionItem item = transactions.get(position);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).header.setText(((TextItem) item).getText());
        } else if (item instanceof DetailItem) {
            ((TransactionHolder) holder).bind(((DetailItem) item).getDetail());
        }
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    static final class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView header;

        HeaderHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.transaction_header_item_textview);
        }
    }

    static final class TransactionHolder extends RecyclerView.ViewHolder {
        private final TextView amount;
        private final TextView reference;
        private final TextView status;

        TransactionHolder(View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.tvTxnAmt);
            reference = itemView.findViewById(R.id.tvTxnMerchantName);
            status = itemView.findViewById(R.id.tvTxnStatus);
        }

        void bind(TransactionDetail detail) {
            if (detail == null) {
                return;
            }
            amount.setText(detail.getAmount());
            reference.setText(detail.getReference());
            status.setText(detail.getStatus());
            if (detail.getStatusTextColor() != 0) {
                status.setTextColor(detail.getStatusTextColor());
            }
            if (detail.getStatusBackgroundColor() != 0) {
                status.setBackgroundColor(detail.getStatusBackgroundColor());
            }
        }
    }
}
