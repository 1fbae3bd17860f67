package com.renreto.yuuskandroid.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.databinding.ItemImageBinding;
import com.renreto.yuuskandroid.helpers.ImageDownloadHelper;
import com.renreto.yuuskandroid.utils.Utils;

import java.util.List;

public class ConversationPhotoAdapter extends RecyclerView.Adapter<ConversationPhotoAdapter.ViewHolder> {
    private final List<String> images;
    private final View.OnClickListener actionsListener;

    public ConversationPhotoAdapter(List<String> images, View.OnClickListener actionsListener) {
        this.images = images;
        this.actionsListener = actionsListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemImageBinding binding;

        ViewHolder(ItemImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemImageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_image, parent, false);
        binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(Utils.dpToPx(15), Utils.dpToPx(15)));
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageDownloadHelper.downloadImage(holder.binding.image, images.get(position));
        holder.binding.getRoot().setOnClickListener(actionsListener);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
