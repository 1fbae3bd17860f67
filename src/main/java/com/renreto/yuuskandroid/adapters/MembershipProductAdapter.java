package com.renreto.yuuskandroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.databinding.ItemMembershipProductBinding;

import java.util.List;

public class MembershipProductAdapter extends RecyclerView.Adapter<MembershipProductAdapter.ViewHolder> {
    public interface ActionsListener {
        void itemClicked(View v, int position, SkuDetails product);
    }

    private final List<SkuDetails> products;
    private final Context context;
    private ActionsListener actionsListener;

    public MembershipProductAdapter(List<SkuDetails> products, Context context) {
        this.products = products;
        this.context = context;
    }

    public void setActionsListener(ActionsListener actionsListener) {
        this.actionsListener = actionsListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemMembershipProductBinding binding;

        ViewHolder(ItemMembershipProductBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((ItemMembershipProductBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_membership_product, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SkuDetails product = products.get(position);
        holder.binding.title.setText(product.getTitle());
        holder.binding.price.setText(product.getPrice());
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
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
