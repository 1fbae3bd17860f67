/*
 * Binds a single-image item layout, resolving the ImageView with id image under the given root
 * once, at construction.
 */
package com.renreto.yuuskandroid.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.renreto.yuuskandroid.R;

public class ItemImageBinding extends ViewDataBinding {
    public final ImageView image;

    public ItemImageBinding(View root) {
        super(root);
        image = root.findViewById(R.id.image);
    }
}
