/*
 * RecyclerView adapter for a strip of small images given as strings. ImageDownloadHelper loads
 * each one into a 15dp square view, and every item shares the same click listener.
 */
package com.renreto.yuuskandroid.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.databinding.ItemImageBinding;
import com.renreto.yuuskandroid.helpers.ImageDownloadHelper;
import com.renreto.yuuskandroid.utils.Utils;

import java.util.List;

public class ConversationPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<String> images;
    private final View.OnClickListener actionsListener;

    public ConversationPhotoAdapter(List<String> images, View.OnClickListener actionsListener) {
        // The list is kept by reference, so a caller that changes it must also notify this
        // adapter.
        this.images = images;
        this.actionsListener = actionsListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of item_image is cast to ImageView when binding, so it must be one; its size is
        // forced to 15 by 15 dp whatever the XML says.
        ItemImageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_image, parent, false);
        binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(Utils.dpToPx(15), Utils.dpToPx(15)));
        return new RecyclerView.ViewHolder(binding.getRoot()) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageDownloadHelper.downloadImage((ImageView) holder.itemView, images.get(position));
        holder.itemView.setOnClickListener(actionsListener);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
