/*
 * Binds a checkbox row, pairing the CheckBox with its title TextView, so callers can set the label
 * and read or change the checked state through one object.
 */
package com.renreto.yuuskandroid.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.renreto.yuuskandroid.R;

public class CustomCheckboxBinding extends ViewDataBinding {
    public final CheckBox checkbox;
    public final TextView itemTitle;

    public CustomCheckboxBinding(View root) {
        super(root);
        checkbox = root.findViewById(R.id.checkbox);
        itemTitle = root.findViewById(R.id.itemTitle);
    }
}
