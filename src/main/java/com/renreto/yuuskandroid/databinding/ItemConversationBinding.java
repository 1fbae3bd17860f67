package com.renreto.yuuskandroid.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renreto.yuuskandroid.R;

public class ItemConversationBinding extends ViewDataBinding {
    public final RelativeLayout layoutBack;
    public final RelativeLayout photo;
    public final TextView name;
    public final RecyclerView images;

    public ItemConversationBinding(View root) {
        super(root);
        layoutBack = root.findViewById(R.id.layoutBack);
        photo = root.findViewById(R.id.photo);
        name = root.findViewById(R.id.name);
        images = root.findViewById(R.id.images);
    }
}
