/*
 * Lists Play Billing products as text rows showing title and price, and reports a tapped row to an
 * optional listener with its position and product.
 */
package com.renreto.yuuskandroid.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class MembershipProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ActionsListener {
        void itemClicked(View v, int position, SkuDetails product);
    }

    private final List<SkuDetails> products;
    private final Context context;
    /**
     * May stay null, in which case clicks are ignored.
     */
    private ActionsListener actionsListener;

    public MembershipProductAdapter(List<SkuDetails> products, Context context) {
        this.products = products;
        this.context = context;
    }

    public void setActionsListener(ActionsListener actionsListener) {
        this.actionsListener = actionsListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setPadding(32, 24, 32, 24);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final SkuDetails product = products.get(position);
        ((TextView) holder.itemView).setText(product.getTitle() + "  " + product.getPrice());
        // The position is read when the click happens, so it reflects moves since binding; it is
        // NO_POSITION (-1) if the item was removed before the click was handled. The product is
        // the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionsListener != null) {
                    actionsListener.itemClicked(v, holder.getAdapterPosition(), product);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
