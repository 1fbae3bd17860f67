package com.renreto.yuuskandroid.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.renreto.yuuskandroid.R;

public class ItemMembershipProductBinding extends ViewDataBinding {
    public final TextView title;
    public final TextView price;

    public ItemMembershipProductBinding(View root) {
        super(root);
        title = root.findViewById(R.id.title);
        price = root.findViewById(R.id.price);
    }
}
