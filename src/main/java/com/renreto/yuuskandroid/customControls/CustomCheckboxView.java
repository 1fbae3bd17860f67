/*
 * Compound view that inflates custom_checkbox into itself through data binding and exposes the
 * binding so callers can reach its views; its constructor lets it be used from XML.
 */
package com.renreto.yuuskandroid.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.databinding.CustomCheckboxBinding;

public class CustomCheckboxView extends LinearLayout {
    public CustomCheckboxBinding binding;

    public CustomCheckboxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.custom_checkbox, this, true);
    }
}
